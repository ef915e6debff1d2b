/*
 * Wraps one interstitial slot. The constructor registers this object for callbacks and starts the
 * first load; show displays the ad when it is ready. The callbacks report display, click and load
 * failure, and start a new load after each dismissal, so the slot refills itself.
 */
package com.android.inputmethod.latin.ad;

import android.content.Context;

import com.cm.kinfoc.userbehavior.InfocReporter;
import com.cmcm.adsdk.interstitial.InterstitialAdCallBack;
import com.cmcm.adsdk.interstitial.InterstitialAdManager;

/**
 * The full-screen ad shown while the keyboard sits idle. One ad is kept loaded; showing it loads
 * the next.
 */
public class IdleAd implements InterstitialAdCallBack {
    static final String PLACEMENT_ID = "keyboard_idle_interstitial";

    private final InterstitialAdManager mAd;

    public IdleAd(Context context) {
        mAd = new InterstitialAdManager(context, PLACEMENT_ID);
        // The callback is set before loadAd, so no load result is missed.
        mAd.setInterstitialCallBack(this);
        mAd.loadAd();
    }

    /** Shows the loaded ad and answers true; with none loaded yet, asks for one and answers false. */
    public boolean show(Context context) {
        // With no ad ready, a load is started and the caller gets false, e.g. to skip the idle ad
        // this time.
        if (!mAd.isReady()) {
            mAd.loadAd();
            return false;
        }
        mAd.showAd();
        return true;
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdDisplayed() {
        InfocReporter.report(false, "cminput_idle_ad", "action", "1");
    }

    @Override
    public void onAdDismissed() {
        // Reloading on dismissal keeps a fresh ad ready for the next idle spell.
        mAd.loadAd();
    }

    @Override
    public void onAdLoadFailed(int errorCode) {
        InfocReporter.report(false, "cminput_idle_ad", "action", "0", "error", String.valueOf(errorCode));
    }

    @Override
    public void onAdClicked() {
        InfocReporter.report(false, "cminput_idle_ad", "action", "2");
    }
}
