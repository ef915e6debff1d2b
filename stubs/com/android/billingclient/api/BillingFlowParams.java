package com.android.billingclient.api;

/**
 * STAND-IN for Google Play Billing's purchase-flow parameters (see BillingClient).
 */
public class BillingFlowParams {
    private SkuDetails mSkuDetails;

    /** newBuilder */
    public static Builder i() {
        return new Builder();
    }

    public SkuDetails getSkuDetails() {
        return mSkuDetails;
    }

    public static final class Builder {
        private final BillingFlowParams mParams = new BillingFlowParams();

        /** setSkuDetails */
        public Builder a(SkuDetails skuDetails) {
            mParams.mSkuDetails = skuDetails;
            return this;
        }

        /** build */
        public BillingFlowParams a() {
            return mParams;
        }
    }
}
