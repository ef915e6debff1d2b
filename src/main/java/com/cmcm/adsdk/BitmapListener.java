/*
 * Receives the outcome of one image request: a decoded bitmap, or an error message.
 */
package com.cmcm.adsdk;

import android.graphics.Bitmap;

/** The answer to one ImageDownloadListener.getBitmap call, on the main thread. */
public interface BitmapListener {
    void onSuccessed(Bitmap bitmap);

    void onFailed(String msg);
}
