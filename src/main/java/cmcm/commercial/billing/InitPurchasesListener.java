/*
 * In-app purchases are refreshed first, then subscriptions. A failed connection queries nothing,
 * so the stored purchase flags keep their last values.
 */
package cmcm.commercial.billing;

import com.android.billingclient.api.BillingClient;

/**
 * At start, once connected, refreshes the owned purchases of both types.
 */
public class InitPurchasesListener implements BillingManager.BillClientInitListener {

    @Override
    public void onBillInitFinish(boolean success) {
        if (success) {
            BillingManager.INSTANCE.updatePurchasesStatus(BillingClient.SkuType.INAPP);
            BillingManager.INSTANCE.updatePurchasesStatus(BillingClient.SkuType.SUBS);
        }
    }
}
