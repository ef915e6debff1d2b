/*
 * Keeps one process-wide ImageDownloadListener in a static volatile field, so a loader set on one
 * thread is seen by ad views on any other thread.
 */
package com.cmcm.adsdk;

/** Holds the image loader the app registers at its start; the ad views load images through it. */
public class CMAdManagerFactory {
    private static volatile ImageDownloadListener sImageDownloadListener;

    public static void setImageDownloadListener(ImageDownloadListener listener) {
        sImageDownloadListener = listener;
    }

    /** Null until the app registers a loader. */
    public static ImageDownloadListener getImageDownloadListener() {
        return sImageDownloadListener;
    }
}
