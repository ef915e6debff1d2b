/*
 * A singleton form of AdmobGameRewardAds whose callback setters only store the callback, so all
 * loading and showing goes through setAdSource. Any source value other than the two tags does
 * nothing.
 */
package cmcm.commercial.game;

import com.smgame.sdk.bridge.callback.AdLoadCallback;
import com.smgame.sdk.bridge.callback.AdShowCallback;

/**
 * The car game's AdMob rewarded video (flow in AdmobGameRewardAds). GameAdController hands over
 * the callback first and then tags the request with setAdSource, so the request runs at the tag:
 * "2" loads, "1" shows.
 */
public class CarGameAdmobRewardAdManager extends AdmobGameRewardAds {
    private static CarGameAdmobRewardAdManager instance;

    private CarGameAdmobRewardAdManager() {
    }

    /**
     * Created lazily under the class lock; init must still be called on the instance before it can
     * load.
     */
    public synchronized static CarGameAdmobRewardAdManager getInstance() {
        if (instance == null) {
            instance = new CarGameAdmobRewardAdManager();
        }
        return instance;
    }

    @Override
    public void setLoadCallback(AdLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void setRewardCallback(AdShowCallback rewardCallback) {
        this.rewardCallback = rewardCallback;
    }

    public void setAdSource(String source) {
        // Loading keeps the base class's checks for an ad object and an id. Showing is skipped
        // after the user closed the tip dialog and does not wait for isLoaded. For example,
        // setAdSource("1") with nothing loaded still calls show.
        if ("2".equals(source)) {
            loadAd();
        } else if ("1".equals(source)) {
            showAd();
        }
    }
}
