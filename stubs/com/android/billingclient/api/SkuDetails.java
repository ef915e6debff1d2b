package com.android.billingclient.api;

/**
 * STAND-IN for Google Play Billing's product details (also named f by the app's older code): one
 * entry of stubs/data/billing_catalog.json (see BillingClient).
 */
public class SkuDetails {
    /**
     * Gson fills these; Play builds SkuDetails from a JSON string.
     */
    private String sku;
    private String type;
    private String price;
    private String currency;
    private long micros;

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceCurrencyCode() {
        return currency;
    }

    public long getPriceAmountMicros() {
        return micros;
    }
}
