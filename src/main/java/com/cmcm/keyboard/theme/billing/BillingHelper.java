/*
 * Starts a subscription purchase flow from any context. It sets the plan flag on the theme-center
 * account and loads the store's product details. In the load callback it stores the details and
 * launches the billing screen with the flag and source extras.
 */
package com.cmcm.keyboard.theme.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cmcm.commercial.billing.AccountManager;
import cmcm.commercial.billing.ThemeCenterAccount;

public class BillingHelper {
    /**
     * Opens the purchase screen for the plans of flag (a ThemeCenterAccount flag) once the store
     * has answered their product details.
     */
    public static void startPurchase(Context context, int flag, String source) {
        ThemeCenterAccount account = (ThemeCenterAccount) AccountManager.getInstance().getThemeCenterAccount();
        account.setFlag(flag);
        account.loadSKUsList((responseCode, skuDetailsList) -> {
            account.setSkuDetailsList(skuDetailsList);
            Intent intent = new Intent(context, ThemeHomeBillingActivity.class)
                    .putExtra("flag", flag).putExtra("source", source);
            // A context that is not an activity has no task to start into, so Android requires a
            // new task for it.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        });
    }
}
