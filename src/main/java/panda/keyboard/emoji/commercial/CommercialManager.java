package panda.keyboard.emoji.commercial;

import com.ksmobile.common.annotation.RemoteConfig;

/**
 * The app's commercial switches and reports.
 */
public class CommercialManager {
    private static final CommercialManager INSTANCE = new CommercialManager();

    public static CommercialManager getInstance() {
        return INSTANCE;
    }

    /** Whether rewarded videos earn coins (Unity Ads) rather than plain AdMob rewards. */
    public boolean isEarnCoinEnabled() {
        return RemoteConfig.isEarnCoinEnabled();
    }
}
