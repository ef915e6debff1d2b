/*
 * Built with one SKU type by InappBillingManager and SubsBillingManager, and run as the connection
 * callback passed to BillingManager.startConnection.
 */
package cmcm.commercial.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.d;

import java.util.List;

/**
 * Once connected, reads the owned purchases of one type and applies them to the accounts. A failed
 * connection or query leaves the stored status as it is.
 */
class QueryPurchasesListener implements BillingManager.BillClientInitListener {
    private final String mSkuType;

    QueryPurchasesListener(String skuType) {
        mSkuType = skuType;
    }

    @Override
    public void onBillInitFinish(boolean success) {
        // The client is read from BillingManager when the callback fires, and a null client is
        // handled like a failed connection.
        BillingClient client = BillingManager.INSTANCE.getBillingClient();
        if (!success || client == null) {
            return;
        }
        List<d> purchases = client.queryPurchases(mSkuType);
        // Only a null result is skipped, so an empty list still reaches updateAccountStatus.
        if (purchases != null) {
            BillingManager.INSTANCE.updateAccountStatus(mSkuType, purchases);
        }
    }
}
