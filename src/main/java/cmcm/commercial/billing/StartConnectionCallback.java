/*
 * Adapts the billing client's setup result to a BillClientInitListener. Any response code other
 * than BillingResponse.OK counts as failure, so an error code gives onBillInitFinish(false). With
 * a null listener the callback does nothing.
 */
package cmcm.commercial.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;

/**
 * Tells the listener whether the billing client connected.
 */
public class StartConnectionCallback implements BillingClientStateListener {
    private final BillingManager.BillClientInitListener mListener;

    public StartConnectionCallback(BillingManager.BillClientInitListener listener) {
        mListener = listener;
    }

    @Override
    public void onBillingSetupFinished(int responseCode) {
        if (mListener != null) {
            mListener.onBillInitFinish(responseCode == BillingClient.BillingResponse.OK);
        }
    }
}
