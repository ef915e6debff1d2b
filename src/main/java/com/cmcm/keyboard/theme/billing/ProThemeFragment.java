/*
 * Billing page bound to the theme-center account and titled with the pro-theme string;
 * BillingBaseFragment builds the page from what these two methods answer.
 */
package com.cmcm.keyboard.theme.billing;

import cmcm.commercial.billing.Account;
import cmcm.commercial.billing.AccountManager;
import cmcm.commercial.billing.BillingBaseFragment;

import com.cmcm.keyboard.theme.R;

public class ProThemeFragment extends BillingBaseFragment {
    @Override
    protected Account getAccount() {
        return AccountManager.getInstance().getThemeCenterAccount();
    }

    @Override
    protected int getTitleRes() {
        return R.string.billing_pro_theme;
    }
}
