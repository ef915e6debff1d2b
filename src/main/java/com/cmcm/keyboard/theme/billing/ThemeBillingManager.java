/*
 * A lazily created singleton whose constructor opens the store connection. Once the store answers,
 * it loads product details into the two single-theme accounts. getThemeAccount checks account one
 * before account two and picks the first with a non-empty product list, so callers get null until
 * a load has finished.
 */
package com.cmcm.keyboard.theme.billing;

import cmcm.commercial.billing.Account;
import cmcm.commercial.billing.AccountManager;
import cmcm.commercial.billing.BillingManager;

import com.android.billingclient.api.SkuDetails;
import com.ksmobile.keyboard.commonutils.ServiceLocator;

import java.util.List;

/**
 * The paid single themes: loads both theme accounts' product details when first used (the app's
 * start), over one store connection, and answers the account a paid theme page sells.
 */
public class ThemeBillingManager {
    private static ThemeBillingManager sInstance;

    /**
     * Synchronized so that two first callers cannot build two instances and open two connections.
     */
    public static synchronized ThemeBillingManager getInstance() {
        if (sInstance == null) {
            sInstance = new ThemeBillingManager();
        }
        return sInstance;
    }

    private ThemeBillingManager() {
        BillingManager.INSTANCE.startConnection(ServiceLocator.getInstance().getContext(), success -> {
            // Both accounts load over this one connection, and each fills its own list
            // asynchronously.
            load(AccountManager.getInstance().getThemeOneAccount());
            load(AccountManager.getInstance().getThemeTwoAccount());
        });
    }

    private static void load(Account account) {
        account.loadSKUsList((responseCode, skuDetailsList) -> account.setSkuDetailsList(skuDetailsList));
    }

    /** The first theme account the store has products for, or null while none has. */
    public Account getThemeAccount() {
        for (Account account : new Account[]{AccountManager.getInstance().getThemeOneAccount(),
                AccountManager.getInstance().getThemeTwoAccount()}) {
            List<SkuDetails> details = account.getSkuDetailsList();
            // A null list (not loaded yet) and an empty one (the store has no products) are both
            // skipped.
            if (details != null && !details.isEmpty()) {
                return account;
            }
        }
        return null;
    }
}
