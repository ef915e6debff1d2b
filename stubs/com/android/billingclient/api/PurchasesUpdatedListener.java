package com.android.billingclient.api;

import java.util.List;

/**
 * STAND-IN for Google Play Billing's purchase-flow result listener (see BillingClient).
 */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<d> purchases);
}
