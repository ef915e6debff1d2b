package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * STAND-IN for Unity Ads (an ad service, not rebuilt): load(placement) is ready after a post to
 * the main looper; show() runs start and finish (completed) in order; nothing is drawn.
 */
public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { SHOW_ERROR }

    public interface IUnityAdsListener {
        void onUnityAdsReady(String placementId);

        void onUnityAdsStart(String placementId);

        void onUnityAdsFinish(String placementId, FinishState result);

        void onUnityAdsError(UnityAdsError error, String message);
    }

    private static final Set<String> sReady = new HashSet<>();
    private static IUnityAdsListener sListener;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener) {
        sListener = listener;
    }

    public static void load(String placementId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            sReady.add(placementId);
            sListener.onUnityAdsReady(placementId);
        });
    }

    public static boolean isReady(String placementId) {
        return sReady.contains(placementId);
    }

    public static void show(Activity activity, String placementId) {
        if (!sReady.remove(placementId)) {
            sListener.onUnityAdsError(UnityAdsError.SHOW_ERROR, placementId + " is not ready");
            return;
        }
        // Start and a finish that is always COMPLETED come at once in this stub, while Unity Ads
        // shows the ad and reports them as it plays, giving SKIPPED when the user skips.
        sListener.onUnityAdsStart(placementId);
        sListener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
}
