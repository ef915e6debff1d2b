/*
 * Wraps one SDK rewarded-video ad behind a lazily built shared loader, which requests an ad when
 * none is loaded or the loaded one is over an hour old, shows it on demand, and passes SDK
 * callbacks to one optional adapter. The loader registers itself as the SDK listener in init(),
 * records load timing and reward state, sends request and show events through AdReporter, and then
 * tells the adapter. Callers run load() before setAdListener(), because load() decides whether an
 * adapter is kept. release() destroys the ad and clears the shared instance, so the next
 * getInstance() builds a new one.
 */
package com.android.inputmethod.latin.ad;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ksmobile.common.annotation.RemoteConfig;
import com.ksmobile.common.http.config.SwitchConfig;
import com.ksmobile.keyboard.UsagePrefs;
import com.ksmobile.keyboard.commonutils.ServiceLocator;

import java.util.concurrent.TimeUnit;

public class AdMobLoader {
    private static RewardedVideoLoader instance;

    /**
     * Builds and initialises the loader on the first call, and again after release() has set
     * instance to null.
     */
    public static RewardedVideoLoader getInstance() {
        if(instance == null) {
            instance = new RewardedVideoLoader();
            instance.init(UsagePrefs.getContext());
        }
        return instance;
    }

    /**
     * Every method is empty, so a subclass overrides only the callbacks it needs; onLoadStarted
     * and onClosed are extra hooks that the loader calls, not the SDK.
     */
    public static class RewardedVideoAdapter implements RewardedVideoAdListener {

        public void onLoadStarted() {

        }

        @Override
        public void onRewardedVideoAdLoaded() {

        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {

        }

        @Override
        public void onRewardedVideoAdOpened() {

        }

        @Override
        public void onRewardedVideoStarted() {

        }

        @Override
        public void onRewardedVideoAdClosed() {

        }

        @Override
        public void onRewardedVideoAdLeftApplication() {

        }

        @Override
        public void onRewardedVideoCompleted() {

        }

        @Override
        public void onRewarded(RewardItem rewardItem) {

        }

        public void onClosed(boolean rewarded) {

        }
    }

    /**
     * Acts as the SDK listener for its own ad, so the fields its callbacks update are set before
     * the adapter is told.
     */
    public static class RewardedVideoLoader implements RewardedVideoAdListener {

        /**
         * Null before init() and after release(); each public method that touches it checks for
         * null first.
         */
        private RewardedVideoAd rewardedVideoAd;
        private boolean rewarded = false;
        private boolean loadFailed = false;
        private RewardedVideoAdapter listener;
        private static final long EXPIRE_INTERVAL_MS = TimeUnit.HOURS.toMillis(1);
        /**
         * Zero until the first successful load, so isExpired() is true until then.
         */
        private long loadedTime = 0L;
        /**
         * Taken when a request starts; both load callbacks subtract it to report latency.
         */
        private long loadStartTime;
        /**
         * Set by load(). It stays false until load() runs, so setAdListener() before that drops the
         * listener.
         */
        private boolean canLoadAd;

        RewardedVideoLoader(){
        }

        /**
         * Must run before load() or show() can do anything; it returns this so creation and init
         * can be chained.
         */
        public RewardedVideoLoader init(Context context) {
            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context.getApplicationContext());
            rewardedVideoAd.setRewardedVideoAdListener(this);
            return this;
        }

        public void load() {
            if (rewardedVideoAd == null) {
                return;
            }
            boolean isAdLoaded = rewardedVideoAd.isLoaded();
            boolean isExpire = isExpired();
            if(ServiceLocator.DEBUG) {
                Log.e("AdMobLoader","[AdMob]load!" + "isAdLoaded = " + isAdLoaded + " ; isExpire = " + isExpire);
            }
            // Requests only when no ad is ready or the ready one is stale, e.g. an ad loaded 61
            // minutes ago is past EXPIRE_INTERVAL_MS and is requested again. A fresh loaded ad
            // leaves canLoadAd as it was.
            if (!isAdLoaded || isExpire) {
                canLoadAd = canLoadNow();
                if(!canLoadAd) {
                    return;
                }
                // Cleared before each request, so isLoadFailed() reflects only the latest attempt.
                loadFailed = false;
                if(listener != null) {
                    listener.onLoadStarted();
                }
                loadStartTime = System.currentTimeMillis();
                rewardedVideoAd.loadAd("YOUR_ADMOB_AD_UNIT_ID" /*广告代码*/, new AdRequest.Builder().build());
            }
        }

        /**
         * The local switch allows loading on its own; when it is off, the remote config decides.
         */
        private boolean canLoadNow() {
            if(SwitchConfig.isSwitchOn()) {  // 开关是开的
                return true;
            } else {
                return RemoteConfig.isAdLoadAllowed();
            }
        }

        /**
         * If the last load() found loading disallowed, the previous adapter gets
         * onRewardedVideoAdLoaded, no adapter is kept, and the argument is ignored.
         */
        public void setAdListener(RewardedVideoAdapter listener) {
            if(!canLoadAd) {
                if (this.listener != null) {
                    this.listener.onRewardedVideoAdLoaded();
                }
                this.listener = null;
                return;
            }
            this.listener = listener;
        }

        /**
         * Returns whether the SDK had an ad to show. Without one it sends no request and only
         * calls the adapter's onLoadStarted, so callers still need load().
         */
        public boolean show() {
            if(rewardedVideoAd == null) {
                return false;
            }
            boolean isAdLoaded = rewardedVideoAd.isLoaded();
            if(ServiceLocator.DEBUG) {
                Log.e("AdMobLoader","[AdMob]show!" + isAdLoaded);
            }
            if (isAdLoaded) {
                rewardedVideoAd.show();
            } else if (listener != null){
                listener.onLoadStarted();
            }
            return isAdLoaded;
        }

        public boolean isLoadFailed() {
            return loadFailed;
        }

        /**
         * True between the ad's reward and its close (the flag is reset after onClosed).
         */
        public boolean hasReward() {
            return rewarded;
        }

        public boolean isAdLoaded() {
            return rewardedVideoAd != null && rewardedVideoAd.isLoaded();
        }

        /**
         * Also clears the shared instance, so this loader is not reused; getInstance() makes a new
         * one.
         */
        public void release(Context context) {
            if(rewardedVideoAd != null) {
                rewardedVideoAd.destroy(context);
            }
            listener = null;
            rewardedVideoAd = null;
            instance = null;
        }


        /**
         * More than one hour since loadedTime counts as expired; exactly one hour does not.
         */
        private boolean isExpired() {
            return (System.currentTimeMillis() - loadedTime) > EXPIRE_INTERVAL_MS;
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            if(ServiceLocator.DEBUG) {
                Log.e("AdMobLoader","[AdMob]onRewardedVideoAdLoaded!");
            }
            loadFailed = false;
            // Restarts the one-hour expiry window and reports success "1" with the load time in
            // milliseconds, e.g. started at 1000 and loaded at 3500 gives "2500".
            loadedTime = System.currentTimeMillis();
            AdReporter.reportDiyRequest("1", (loadedTime - loadStartTime) + "", "");
            if(listener != null) {
                listener.onRewardedVideoAdLoaded();
            }
        }

        @Override
        public void onRewardedVideoAdOpened() {
            if(ServiceLocator.DEBUG) {
                Log.e("AdMobLoader","[AdMob]onRewardedVideoAdOpened!");
            }
            AdReporter.reportDiyShow("1", "1");
        }

        @Override
        public void onRewardedVideoStarted() {
            if(ServiceLocator.DEBUG) {
                Log.e("AdMobLoader","[AdMob]onRewardedVideoStarted!");
            }
        }

        @Override
        public void onRewardedVideoAdClosed() {
            if(ServiceLocator.DEBUG) {
                Log.e("AdMobLoader","[AdMob]onRewardedVideoAdClosed!");
            }

            // A close after onRewarded reports "3" and a close without a reward reports "4"; the
            // adapter sees the same flag before it is cleared for the next ad.
            AdReporter.reportDiyShow(rewarded ? "3" : "4", "1");
            if(listener != null) {
                listener.onClosed(rewarded);
            }
            rewarded = false;
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            if(ServiceLocator.DEBUG) {
                Log.e("AdMobLoader","[AdMob]onRewarded!" + " rewardItem = " + rewardItem);
            }
            // Set before the adapter is told and kept until the close callback, where it picks the
            // reported action.
            rewarded = true;
            if(listener != null) {
                listener.onRewarded(rewardItem);
            }

        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            if(ServiceLocator.DEBUG) {
                Log.e("AdMobLoader","[AdMob]onRewardedVideoAdLeftApplication!");
            }
            // Leaving the app is reported as show action "2".
            AdReporter.reportDiyShow("2", "1");

        }

        @Override
        public void onRewardedVideoCompleted() {

        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            if(ServiceLocator.DEBUG) {
                Log.e("AdMobLoader","[AdMob]onRewardedVideoAdFailedToLoad!" + " errorCode = " + errorCode);
            }
            // Reports failure "2" with the time since loadStartTime and the SDK error code as
            // text.
            loadFailed = true;
            AdReporter.reportDiyRequest("2", (System.currentTimeMillis() - loadStartTime) + "", errorCode + "");
            if(listener != null) {
                listener.onRewardedVideoAdFailedToLoad(errorCode);
            }

        }
    }
}
