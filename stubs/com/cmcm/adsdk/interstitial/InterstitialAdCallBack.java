package com.cmcm.adsdk.interstitial;

/**
 * STAND-IN for the in-house ad SDK's interstitial callback (see InterstitialAdManager).
 */
public interface InterstitialAdCallBack {
    void onAdLoaded();

    void onAdDisplayed();

    void onAdDismissed();

    void onAdLoadFailed(int errorCode);

    void onAdClicked();
}
