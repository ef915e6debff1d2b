package panda.keyboard.emoji.commercial.earncoin.ad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ksmobile.keyboard.commonutils.ServiceLocator;

/**
 * Rewarded videos for the earn-coin pages (AdMob).
 */
public class AdLoader {
    private static final String REWARD_AD_UNIT_ID = "earn_coin_reward";

    public static RewardAd getRewardAd() {
        return new RewardAd();
    }

    /** What a reward ad tells its page; opened and rewarded are optional. */
    public abstract static class AdListener {
        public abstract void onAdLoaded();

        public abstract void onAdFailed(int errorCode);

        /** rewarded: the user watched long enough to earn the reward. */
        public abstract void onAdClosed(boolean rewarded);

        public void onRewarded(RewardItem reward) {
        }

        public void onAdOpened() {
        }
    }

    /** One rewarded video; attach ties it to a page, and it is destroyed with the page. */
    public static class RewardAd implements RewardedVideoAdListener, Application.ActivityLifecycleCallbacks {
        private final RewardedVideoAd ad = MobileAds.getRewardedVideoAdInstance(ServiceLocator.getInstance().getContext());
        private AdListener listener;
        private Activity activity;
        private boolean rewarded;

        RewardAd() {
            ad.setRewardedVideoAdListener(this);
        }

        public void setListener(AdListener listener) {
            this.listener = listener;
        }

        public void load() {
            ad.loadAd(REWARD_AD_UNIT_ID, new AdRequest.Builder().build());
        }

        public void show() {
            if (ad.isLoaded()) {
                rewarded = false;
                ad.show();
            }
        }

        public void attach(Activity activity) {
            this.activity = activity;
            activity.getApplication().registerActivityLifecycleCallbacks(this);
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            if (listener != null) {
                listener.onAdLoaded();
            }
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            if (listener != null) {
                listener.onAdFailed(errorCode);
            }
        }

        @Override
        public void onRewardedVideoAdOpened() {
            if (listener != null) {
                listener.onAdOpened();
            }
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            rewarded = true;
            if (listener != null) {
                listener.onRewarded(rewardItem);
            }
        }

        @Override
        public void onRewardedVideoAdClosed() {
            if (listener != null) {
                listener.onAdClosed(rewarded);
            }
        }

        @Override
        public void onRewardedVideoStarted() {
        }

        @Override
        public void onRewardedVideoCompleted() {
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
        }

        @Override
        public void onActivityResumed(Activity a) {
            if (a == activity) {
                ad.resume(a);
            }
        }

        @Override
        public void onActivityPaused(Activity a) {
            if (a == activity) {
                ad.pause(a);
            }
        }

        @Override
        public void onActivityDestroyed(Activity a) {
            if (a == activity) {
                ad.destroy(a);
                listener = null;
                activity = null;
                a.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
        }

        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        }
    }
}
