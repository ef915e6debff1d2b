package com.android.billingclient.api;

/**
 * STAND-IN for Google Play Billing's connection listener (see BillingClient).
 */
public interface BillingClientStateListener {
    /**
     * There is no onBillingServiceDisconnected here, unlike Play's listener.
     */
    void onBillingSetupFinished(int responseCode);
}
