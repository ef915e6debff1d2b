/*
 * A lazily created singleton, built under the class lock, that keeps every AdmobGameRewardAds step
 * unchanged. init must be called before loading.
 */
package cmcm.commercial.game;

/**
 * The yueyu game's AdMob rewarded video (flow in AdmobGameRewardAds).
 */
public class YueyuRewardAdManager extends AdmobGameRewardAds {
    private static YueyuRewardAdManager instance;

    private YueyuRewardAdManager() {
    }

    public synchronized static YueyuRewardAdManager getInstance() {
        if (instance == null) {
            instance = new YueyuRewardAdManager();
        }
        return instance;
    }
}
