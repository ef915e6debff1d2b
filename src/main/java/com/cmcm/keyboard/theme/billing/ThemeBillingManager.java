package com.cmcm.keyboard.theme.billing;

import cmcm.commercial.billing.Account;
import cmcm.commercial.billing.AccountManager;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * The paid single themes: loads both theme accounts' product details when first used, and
 * answers the account a paid theme page sells.
 */
public class ThemeBillingManager {
    private static ThemeBillingManager sInstance;

    public static synchronized ThemeBillingManager getInstance() {
        if (sInstance == null) {
            sInstance = new ThemeBillingManager();
        }
        return sInstance;
    }

    private ThemeBillingManager() {
        load(AccountManager.getInstance().getThemeOneAccount());
        load(AccountManager.getInstance().getThemeTwoAccount());
    }

    private static void load(Account account) {
        account.loadSKUsList((responseCode, skuDetailsList) -> account.setSkuDetailsList(skuDetailsList));
    }

    /** The first theme account the store has products for, or null while none has. */
    public Account getThemeAccount() {
        for (Account account : new Account[]{AccountManager.getInstance().getThemeOneAccount(),
                AccountManager.getInstance().getThemeTwoAccount()}) {
            List<SkuDetails> details = account.getSkuDetailsList();
            if (details != null && !details.isEmpty()) {
                return account;
            }
        }
        return null;
    }
}
