/*
 * Wraps the AdMob rewarded video for earn-coin pages. A page gets a RewardAd from getRewardAd and
 * must call setListener before load, because every callback uses the listener without a null
 * check. It calls attach before show, since show does nothing without a page that is still open.
 * AdMob's callbacks arrive on the RewardAd itself, which tracks whether a reward was earned and
 * reports that flag when the video closes.
 */
package panda.keyboard.emoji.commercial.earncoin.ad;

import android.app.Activity;

import com.android.inputmethod.latin.ad.AdMobLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.ksmobile.keyboard.commonutils.ServiceLocator;

/**
 * Rewarded videos (AdMob) for the earn-coin pages.
 */
public class AdLoader {
    public static RewardAd getRewardAd() {
        return new RewardAd();
    }

    /** What a reward ad tells its page; opened and rewarded are optional. */
    public abstract static class AdListener {
        public abstract void onAdLoaded();

        public abstract void onAdFailed(int errorCode);

        /** rewarded: the user watched long enough for the reward. */
        public abstract void onAdClosed(boolean rewarded);

        public void onRewarded(RewardItem reward) {
        }

        public void onAdOpened() {
        }
    }

    /** One rewarded video, shown over the page it is attached to while that page is open. */
    public static class RewardAd extends AdMobLoader.RewardedVideoAdapter {
        /**
         * Obtained from the application context through ServiceLocator, not from the page.
         */
        private final RewardedVideoAd ad = MobileAds.getRewardedVideoAdInstance(ServiceLocator.getInstance().getContext());
        private AdListener listener;
        private Activity page;
        /**
         * True once AdMob grants the reward for the current showing; it is read when the video
         * closes.
         */
        private boolean rewarded;

        RewardAd() {
            // Routes every AdMob callback for this video through the overrides below.
            ad.setRewardedVideoAdListener(this);
        }

        public void setListener(AdListener listener) {
            this.listener = listener;
        }

        public void load() {
            // The ad unit is the fixed string passed here; load results come back through
            // onRewardedVideoAdLoaded or onRewardedVideoAdFailedToLoad.
            ad.loadAd("earn_coin_reward", new AdRequest.Builder().build());
        }

        public void attach(Activity activity) {
            page = activity;
        }

        public void show() {
            // An unloaded ad, no attached page, or a finishing page makes this a silent no-op, and
            // the listener hears nothing.
            if (ad.isLoaded() && page != null && !page.isFinishing()) {
                // Cleared before each showing so a reward from an earlier video is not reported
                // again.
                rewarded = false;
                ad.show();
            }
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            // Throws NullPointerException if setListener was never called.
            listener.onAdLoaded();
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            listener.onAdFailed(errorCode);
        }

        @Override
        public void onRewardedVideoAdOpened() {
            listener.onAdOpened();
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            rewarded = true;
            listener.onRewarded(rewardItem);
        }

        @Override
        public void onRewardedVideoAdClosed() {
            // For example, a user who closes the video before the reward gets onAdClosed(false),
            // because onRewarded never ran.
            listener.onAdClosed(rewarded);
        }
    }
}
