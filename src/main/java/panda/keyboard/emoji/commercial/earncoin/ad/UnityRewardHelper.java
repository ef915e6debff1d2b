package panda.keyboard.emoji.commercial.earncoin.ad;

import android.app.Activity;

import com.unity3d.ads.UnityAds;

/**
 * Shows Unity rewarded videos: loads the placement when it is not ready and shows it as soon as
 * it is. One listener at a time hears the video's start, finish and errors, until it closes.
 */
public class UnityRewardHelper {
    private static final String GAME_ID = "keyboard_game";

    private static RewardListener current;
    private static Activity pendingActivity;
    private static String pendingPlacement;

    public abstract static class RewardListener {
        public abstract void onAdStart(String placementId);

        public abstract void onAdFinish(String placementId, UnityAds.FinishState state);

        public abstract void onAdError(UnityAds.UnityAdsError error, String message);

        /** Stops this listener hearing anything more. */
        public void close() {
            if (current == this) {
                current = null;
                pendingActivity = null;
                pendingPlacement = null;
            }
        }
    }

    private static final UnityAds.IUnityAdsListener FORWARDER = new UnityAds.IUnityAdsListener() {
        @Override
        public void onUnityAdsReady(String placementId) {
            if (placementId.equals(pendingPlacement)) {
                Activity activity = pendingActivity;
                pendingActivity = null;
                pendingPlacement = null;
                UnityAds.show(activity, placementId);
            }
        }

        @Override
        public void onUnityAdsStart(String placementId) {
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
        if (!UnityAds.isInitialized()) {
            UnityAds.initialize(activity, GAME_ID, FORWARDER);
        }
        if (UnityAds.isReady(placementId)) {
            UnityAds.show(activity, placementId);
        } else {
            pendingActivity = activity;
            pendingPlacement = placementId;
            UnityAds.load(placementId);
        }
    }
}
