/*
 * A singleton that maps one InterstitialAdManager's events onto the game SDK's reward callbacks.
 * Display becomes onAdStarted plus a report, and a click is only reported. Load results go only to
 * the log. init must run before setAdSource can do anything. release detaches and destroys the ad
 * and clears the placement id.
 */
package cmcm.commercial.game;

import android.content.Context;

import com.cmcm.adsdk.interstitial.InterstitialAdCallBack;
import com.cmcm.adsdk.interstitial.InterstitialAdManager;
import com.ksmobile.keyboard.commonutils.LogUtils;
import com.ksmobile.keyboard.commonutils.ServiceLocator;
import com.smgame.sdk.bridge.callback.AdShowCallback;

import panda.keyboard.emoji.commercial.utils.AdReportUtils;

/**
 * The car game's reward ad from the keyboard's own (in-house) placement: a full-screen ad whose
 * reward is given when it is dismissed. It gets no load callback; setAdSource("2") loads and
 * setAdSource("1") shows (or loads when nothing is ready).
 */
public class CarGameKeyboardRewardAdManager implements InterstitialAdCallBack {
    private static final String TAG = "CarGameKeyboardReward";

    private static CarGameKeyboardRewardAdManager instance;

    private InterstitialAdManager rewardAd;

    private String placementId;

    private AdShowCallback rewardCallback;

    private CarGameKeyboardRewardAdManager() {
    }

    public synchronized static CarGameKeyboardRewardAdManager getInstance() {
        if (instance == null) {
            instance = new CarGameKeyboardRewardAdManager();
        }
        return instance;
    }

    public void init(Context context, String placementId) {
        this.placementId = placementId;
        if (context == null) {
            return;
        }
        rewardAd = new InterstitialAdManager(context, placementId);
        rewardAd.setInterstitialCallBack(this);
    }

    public void setAdSource(String source) {
        // For example, "1" with an ad ready shows it. "1" with nothing ready, or "2", starts a
        // load. Any other value, or no ad object, does nothing.
        if ("1".equals(source) && isReady()) {
            rewardAd.showAd();
        } else if (("1".equals(source) || "2".equals(source)) && rewardAd != null) {
            rewardAd.loadAd();
        }
    }

    public boolean isReady() {
        return rewardAd != null && rewardAd.isReady();
    }

    public void setRewardCallback(AdShowCallback rewardCallback) {
        // Only stores the callback; nothing happens until setAdSource shows an ad.
        this.rewardCallback = rewardCallback;
    }

    public void release() {
        rewardCallback = null;
        if (rewardAd != null) {
            rewardAd.setInterstitialCallBack(null);
            rewardAd.destroy();
            rewardAd = null;
        }
        placementId = null;
    }

    @Override
    public void onAdLoaded() {
        LogUtils.d(TAG, "loaded " + placementId);
    }

    @Override
    public void onAdDisplayed() {
        if (rewardCallback != null) {
            // The display counts as the start of the reward video for the game.
            rewardCallback.onAdStarted();
        }
        // Reported under the same placement id that the load log prints.
        AdReportUtils.reportAdEvent(ServiceLocator.getInstance().getContext(), "50",
                "cm_reward", placementId);
    }

    /** Watched to the end: the reward, the close, then the next ad is requested. */
    @Override
    public void onAdDismissed() {
        // Both calls go to the one stored callback, reward before close. Clearing it afterwards
        // means a later dismissal with no new callback pays nothing.
        if (rewardCallback != null) {
            rewardCallback.onRewarded();
            rewardCallback.onAdClosed();
        }
        rewardCallback = null;
        rewardAd.loadAd();
    }

    @Override
    public void onAdLoadFailed(int errorCode) {
        // A failed load is only logged. A setAdSource("1") that got a load instead of a show gets
        // no signal.
        LogUtils.d(TAG, "load failed " + errorCode);
    }

    @Override
    public void onAdClicked() {
        AdReportUtils.reportAdEvent(ServiceLocator.getInstance().getContext(), "60",
                "cm_reward", placementId);
    }
}
