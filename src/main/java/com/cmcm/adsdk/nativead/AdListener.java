/*
 * Callbacks for ad load success, load failure by error code, and ad clicks.
 */
package com.cmcm.adsdk.nativead;

public interface AdListener {
    void adLoaded();
    void adFailedToLoad(int errorCode);
    void adClicked(NativeAd ad);
}
