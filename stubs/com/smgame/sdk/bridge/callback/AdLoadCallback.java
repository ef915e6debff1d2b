package com.smgame.sdk.bridge.callback;

/**
 * STAND-IN for the game SDK's ad-load callback: the game host hands it in, the app calls it.
 */
public interface AdLoadCallback {
    void onAdLoaded();

    void onAdLoadFailed();
}
