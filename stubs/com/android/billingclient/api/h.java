package com.android.billingclient.api;

import java.util.List;

/**
 * STAND-IN for Google Play Billing's product-details response listener (obfuscated name h; see
 * BillingClient).
 */
public interface h {
    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}
