/*
 * Binds the billing page to AccountManager's remove-ads account and its title. Layout, pricing and
 * purchase logic stay in BillingBaseFragment.
 */
package cmcm.commercial.billing;

import cmcm.commercial.R;

public class RemoveAdsFragment extends BillingBaseFragment {
    @Override
    protected Account getAccount() {
        return AccountManager.getInstance().getRemoveAdAccount();
    }

    @Override
    protected int getTitleRes() {
        return R.string.billing_remove_ads;
    }
}
