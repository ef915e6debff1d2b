package com.android.billingclient.api;

/**
 * STAND-IN for Google Play Billing's purchase (obfuscated name d; see BillingClient).
 */
public class d {
    /**
     * This holds only the SKU; Play's purchase also carries a purchase token.
     */
    private final String mSku;

    d(String sku) {
        mSku = sku;
    }

    /** getSku */
    public String a() {
        return mSku;
    }
}
