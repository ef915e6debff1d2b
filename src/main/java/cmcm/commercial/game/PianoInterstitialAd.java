/*
 * Drives one InterstitialAdManager for game code "2" and forwards its events to the load and show
 * callbacks that GameAdController hands in. setLoadCallback requests an ad; setShowCallback shows
 * it if ready and otherwise requests one. A later load never triggers a show by itself. Load,
 * display and click are reported as "10", "11" and "12".
 */
package cmcm.commercial.game;

import android.content.Context;

import com.cmcm.adsdk.interstitial.InterstitialAdCallBack;
import com.cmcm.adsdk.interstitial.InterstitialAdManager;
import com.smgame.sdk.bridge.callback.AdLoadCallback;
import com.smgame.sdk.bridge.callback.AdShowCallback;

public class PianoInterstitialAd implements InterstitialAdCallBack {
    private static PianoInterstitialAd instance;

    private InterstitialAdManager interstitialAd;

    private Context context;

    private String placementId;

    private AdLoadCallback loadCallback;

    private AdShowCallback showCallback;

    private PianoInterstitialAd() {
    }

    public synchronized static PianoInterstitialAd getInstance() {
        if (instance == null) {
            instance = new PianoInterstitialAd();
        }
        return instance;
    }

    /**
     * placementId is stored without a check; only a null context stops the manager from being
     * created.
     */
    public void init(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;

        if (this.context == null) {
            return;
        }
        interstitialAd = new InterstitialAdManager(this.context, this.placementId);
        interstitialAd.setInterstitialCallBack(this);
    }

    public void setLoadCallback(AdLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
        loadAd();
    }

    public void loadAd() {
        if (interstitialAd != null) {
            interstitialAd.loadAd();
        }
    }

    public void setShowCallback(AdShowCallback showCallback) {
        this.showCallback = showCallback;
        showOrLoad();
    }

    /**
     * When the ad is not ready, the show callback stays registered but nothing is shown. The
     * caller must call setShowCallback again after onAdLoaded.
     */
    private void showOrLoad() {
        if (isReady()) {
            interstitialAd.showAd();
        } else {
            loadAd();
        }
    }

    public void release() {
        if (loadCallback != null) {
            loadCallback = null;
        }

        if (showCallback != null) {
            showCallback = null;
        }

        if (interstitialAd != null) {
            interstitialAd.setInterstitialCallBack(null);
            interstitialAd.destroy();
            context = null;
            placementId = null;
            interstitialAd = null;
        }
    }

    public boolean isReady() {
        return interstitialAd != null && interstitialAd.isReady();
    }


    @Override
    public void onAdLoaded() {
        if (loadCallback != null) {
            loadCallback.onAdLoaded();
        }
        GameAdController.reportAction("10");
    }


    @Override
    public void onAdDisplayed() {
        if (showCallback != null) {
            showCallback.onAdDisplayed();
        }
        GameAdController.reportAction("11");
    }

    @Override
    public void onAdDismissed() {
        if (showCallback != null) {
            showCallback.onAdDismissed();
        }
        // Callbacks are dropped before the reload, so that load's result reaches only callbacks
        // registered afterwards.
        clearCallbacks();
        loadAd();
    }

    /**
     * Load failures are passed on to the callback but not reported.
     */
    @Override
    public void onAdLoadFailed(int errorCode) {
        if (loadCallback != null) {
            loadCallback.onAdLoadFailed();
        }
    }

    @Override
    public void onAdClicked() {
        GameAdController.reportAction("12");
    }

    private void clearCallbacks() {
        if (showCallback != null) {
            showCallback = null;
        }
        if (loadCallback != null) {
            loadCallback = null;
        }

    }
}
