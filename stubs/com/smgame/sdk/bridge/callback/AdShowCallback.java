package com.smgame.sdk.bridge.callback;

/**
 * STAND-IN for the game SDK's ad-show callback: the game host hands it in, the app calls it
 * (reward ads: started, rewarded, closed; interstitials: displayed, dismissed).
 */
public interface AdShowCallback {
    void onAdStarted();

    void onAdClosed();

    void onRewarded();

    void onAdDisplayed();

    void onAdDismissed();
}
