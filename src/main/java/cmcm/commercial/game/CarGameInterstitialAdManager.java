/*
 * A singleton that relays one InterstitialAdManager's events to the game SDK's load and show
 * callbacks. init builds the ad and subscribes to it. Each setter stores its callback before
 * acting, so events caused by that action find it. After a dismissal both callbacks are dropped
 * and a new ad is loaded for next time. release detaches and destroys the ad, so later calls do
 * nothing until init runs again.
 */
package cmcm.commercial.game;

import android.content.Context;

import com.cmcm.adsdk.interstitial.InterstitialAdCallBack;
import com.cmcm.adsdk.interstitial.InterstitialAdManager;
import com.ksmobile.keyboard.commonutils.ServiceLocator;
import com.smgame.sdk.bridge.callback.AdLoadCallback;
import com.smgame.sdk.bridge.callback.AdShowCallback;

import panda.keyboard.emoji.commercial.utils.AdReportUtils;

/**
 * The car game's interstitial, with the flow of PianoInterstitialAd: setLoadCallback loads,
 * setShowCallback shows a ready ad or else loads.
 */
public class CarGameInterstitialAdManager implements InterstitialAdCallBack {
    private static CarGameInterstitialAdManager instance;

    /**
     * Null before init with a context and after release. loadAd and isReady check it, so calls
     * made then do nothing or answer false.
     */
    private InterstitialAdManager interstitialAd;

    private String placementId;

    private AdLoadCallback loadCallback;

    private AdShowCallback showCallback;

    private CarGameInterstitialAdManager() {
    }

    public synchronized static CarGameInterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new CarGameInterstitialAdManager();
        }
        return instance;
    }

    /**
     * placementId is stored even without a context, but no ad object is made then.
     */
    public void init(Context context, String placementId) {
        this.placementId = placementId;
        if (context == null) {
            return;
        }
        interstitialAd = new InterstitialAdManager(context, placementId);
        interstitialAd.setInterstitialCallBack(this);
    }

    public void setLoadCallback(AdLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
        loadAd();
    }

    private void loadAd() {
        if (interstitialAd != null) {
            interstitialAd.loadAd();
        }
    }

    public void setShowCallback(AdShowCallback showCallback) {
        this.showCallback = showCallback;
        // isReady guards the use of interstitialAd below. When no ad is ready a load starts
        // instead, and the show callback stays set while it runs.
        if (isReady()) {
            interstitialAd.showAd();
        } else {
            loadAd();
        }
    }

    public boolean isReady() {
        return interstitialAd != null && interstitialAd.isReady();
    }

    public void release() {
        loadCallback = null;
        showCallback = null;
        if (interstitialAd != null) {
            interstitialAd.setInterstitialCallBack(null);
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    public void onAdLoaded() {
        if (loadCallback != null) {
            loadCallback.onAdLoaded();
        }
    }

    @Override
    public void onAdDisplayed() {
        if (showCallback != null) {
            showCallback.onAdDisplayed();
        }
    }

    /** Callbacks are dropped, then the next ad is requested. */
    @Override
    public void onAdDismissed() {
        if (showCallback != null) {
            showCallback.onAdDismissed();
        }
        // The next load runs with no loadCallback, so its result reaches the game only once
        // setLoadCallback is called again, which itself starts another load.
        loadCallback = null;
        showCallback = null;
        loadAd();
    }

    @Override
    public void onAdLoadFailed(int errorCode) {
        // Failure is passed only to the load callback; a show callback waiting on that load gets
        // no event.
        if (loadCallback != null) {
            loadCallback.onAdLoadFailed();
        }
    }

    @Override
    public void onAdClicked() {
        // Clicks are reported with the placement id; no callback is told.
        AdReportUtils.reportAdEvent(ServiceLocator.getInstance().getContext(), "60",
                "cm_interstitial", placementId);
    }
}
