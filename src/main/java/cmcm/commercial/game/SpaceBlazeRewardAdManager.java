/*
 * A lazily created, class-locked singleton of AdmobGameRewardAds with no overrides, so it keeps
 * the full load, tip-dialog and show flow. init must be called first.
 */
package cmcm.commercial.game;

/**
 * The Space Blaze game's AdMob rewarded video (flow in AdmobGameRewardAds).
 */
public class SpaceBlazeRewardAdManager extends AdmobGameRewardAds {
    private static SpaceBlazeRewardAdManager instance;

    private SpaceBlazeRewardAdManager() {
    }

    public synchronized static SpaceBlazeRewardAdManager getInstance() {
        if (instance == null) {
            instance = new SpaceBlazeRewardAdManager();
        }
        return instance;
    }
}
