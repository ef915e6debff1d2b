package com.cmcm.adsdk;

/** Loads an ad image for the ad views; the app registers one through CMAdManagerFactory. */
public interface ImageDownloadListener {
    /** Answers on the main thread. AdViewHelper passes false for the flag. */
    void getBitmap(String url, boolean flag, BitmapListener listener);
}
