/*
 * Creates a MediaDrm for Widevine, reads its device unique id and hands it to the listener
 * Base64-encoded without line breaks, synchronously on the calling thread. Any failure, from a
 * device without Widevine to a refused property, leaves the id null. The listener is called
 * exactly once either way.
 */
package com.cmcm.cmbase.cid;

import android.content.Context;
import android.media.MediaDrm;
import android.util.Base64;

import java.util.UUID;

/**
 * Fetches the device identifier used when there is no Android ID: the Widevine DRM device id,
 * which stays the same across apps and reinstalls. Answers null when the device has none.
 */
public class CidFetcher {
    private static final UUID WIDEVINE = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);

    public static void fetch(Context context, OnResultListener listener) {
        String id = null;
        MediaDrm drm = null;
        try {
            drm = new MediaDrm(WIDEVINE);
            byte[] bytes = drm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
            id = Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Throwable e) {
            // No DRM support on this device: no identifier.
        } finally {
            if (drm != null) {
                // Released in finally, so the MediaDrm is freed even when reading the property
                // throws.
                drm.release();
            }
        }
        listener.onResult(id);
    }
}
