/*
 * Gives every network ad loader the same shape: subclasses load with loadNativeAd and report
 * results through the protected notify methods, which forward to the one listener set with
 * setAdapterListener. A notify made while no listener is set is dropped, not queued, so the
 * listener must be set before loading starts to hear every event. extrasAreValid is a check
 * subclasses can run on the extras before they load.
 */
package com.cmcm.adsdk.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.cmcm.adsdk.base.CMBaseNativeAd;

import java.util.Map;

/**
 * Base of a per-network native ad loader, keyed by {@link #getAdKeyType()}. It tells whatever
 * requested the ad about the load, its failure and clicks.
 */
public abstract class NativeloaderAdapter {

    /** The requester's side of a load. */
    public interface NativeAdapterListener {
        void onNativeAdLoaded(CMBaseNativeAd ad);

        void onNativeAdFailed(String errorInfo);

        void onNativeAdClick(CMBaseNativeAd ad);
    }

    private NativeAdapterListener mListener;

    public void setAdapterListener(NativeAdapterListener listener) {
        mListener = listener;
    }

    public abstract void loadNativeAd(@NonNull Context context, @NonNull Map<String, Object> extras);

    public abstract String getAdKeyType();

    public abstract String getReportPkgName(String str);

    public abstract int getReportRes(String str);

    /** How long a loaded ad may be kept, in milliseconds. */
    public abstract long getDefaultCacheTime();

    /** The extras must name the placement: a non-empty String under "placementid". */
    protected boolean extrasAreValid(Map<String, Object> extras) {
        // A null map counts the same as a missing key.
        Object placementId = extras == null ? null : extras.get("placementid");
        // Example: "abc" passes, while "", an Integer or a missing key all fail.
        return placementId instanceof String && !((String) placementId).isEmpty();
    }

    protected void notifyNativeAdLoaded(CMBaseNativeAd ad) {
        if (mListener != null) {
            mListener.onNativeAdLoaded(ad);
        }
    }

    protected void notifyNativeAdFailed(String errorInfo) {
        if (mListener != null) {
            mListener.onNativeAdFailed(errorInfo);
        }
    }

    protected void notifyNativeAdClick(CMBaseNativeAd ad) {
        if (mListener != null) {
            mListener.onNativeAdClick(ad);
        }
    }
}
