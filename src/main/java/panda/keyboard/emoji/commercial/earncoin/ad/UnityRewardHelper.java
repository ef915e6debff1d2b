/*
 * Shows Unity rewarded videos through static state: one current listener and one activity waiting
 * for a video to become ready. showRewardVideo sets the listener and initializes UnityAds with a
 * forwarder. It then shows at once if the placement is ready, or loads it and remembers the
 * activity. The forwarder shows the video in that activity when Unity reports a placement ready,
 * and passes start, finish and error events to the current listener only.
 */
package panda.keyboard.emoji.commercial.earncoin.ad;

import android.app.Activity;

import com.unity3d.ads.UnityAds;

/**
 * Unity rewarded videos: a placement not ready yet is loaded and shown once ready. One listener
 * at a time hears the video's start, finish and errors, until it closes.
 */
public class UnityRewardHelper {
    /**
     * Only one listener at a time receives events; a new showRewardVideo call replaces the old
     * one.
     */
    private static RewardListener current;
    /**
     * Non-null only while a requested video is still loading; cleared once it is shown or its
     * listener closes.
     */
    private static Activity waitingActivity;

    public abstract static class RewardListener {
        public abstract void onAdStart(String placementId);

        public abstract void onAdFinish(String placementId, UnityAds.FinishState state);

        public abstract void onAdError(UnityAds.UnityAdsError error, String message);

        /** This listener hears nothing more, and a video it waits for is not shown. */
        public void close() {
            // Only the current listener can clear the state, so closing an older listener leaves a
            // newer request alone.
            if (current == this) {
                current = null;
                waitingActivity = null;
            }
        }
    }

    private static final UnityAds.IUnityAdsListener FORWARDER = new UnityAds.IUnityAdsListener() {
        @Override
        public void onUnityAdsReady(String placementId) {
            if (waitingActivity != null) {
                // Shows the placement named in the ready callback in the activity that was
                // waiting.
                UnityAds.show(waitingActivity, placementId);
                // Cleared so that later ready callbacks do not show another video.
                waitingActivity = null;
            }
        }

        @Override
        public void onUnityAdsStart(String placementId) {
            // Events that arrive after close() or with no listener set are dropped.
            if (current != null) {
                current.onAdStart(placementId);
            }
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
            if (current != null) {
                current.onAdFinish(placementId, result);
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            if (current != null) {
                current.onAdError(error, message);
            }
        }
    };

    public static void showRewardVideo(Activity activity, String placementId, RewardListener listener) {
        current = listener;
        // Called on every request, always with the same forwarder, so all callbacks go through
        // FORWARDER.
        UnityAds.initialize(activity, "keyboard_game", FORWARDER);
        if (UnityAds.isReady(placementId)) {
            UnityAds.show(activity, placementId);
        } else {
            // Remembered so that onUnityAdsReady can show the video once loading ends.
            waitingActivity = activity;
            UnityAds.load(placementId);
        }
    }
}
