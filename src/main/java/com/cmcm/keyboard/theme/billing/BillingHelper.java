package com.cmcm.keyboard.theme.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cmcm.commercial.billing.AccountManager;
import cmcm.commercial.billing.ThemeCenterAccount;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.h;

import java.util.List;

public class BillingHelper {
    /**
     * Opens the purchase screen for the plans of flag (a ThemeCenterAccount flag) once the store
     * has answered their product details.
     */
    public static void startPurchase(final Context context, final int flag, final String source) {
        final ThemeCenterAccount account = (ThemeCenterAccount) AccountManager.getInstance().getThemeCenterAccount();
        account.setFlag(flag);
        account.loadSKUsList(new h() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                account.setSkuDetailsList(skuDetailsList);
                Intent intent = new Intent(context, ThemeHomeBillingActivity.class);
                intent.putExtra("flag", flag);
                intent.putExtra("source", source);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
    }
}
