/*
 * Routes mini-game ad requests to per-game ad singletons. onGameSelected turns a game key into a
 * game code in adType and initialises that game's managers. showRewardAd, isGameReady and
 * playInterstitial then switch on that stored code and on a request type: "1" means reward, "2"
 * means interstitial, and, for loading only, "0" means both. adType is the only state shared
 * between these calls, so onGameSelected must run first; until it does, the other three do nothing
 * or return false. pauseAds, resumeAds and destroyAds act on the singletons whatever adType holds.
 */
package cmcm.commercial.game;

import android.content.Context;
import android.text.TextUtils;

import com.ksmobile.common.annotation.RemoteConfig;
import com.smgame.sdk.bridge.callback.AdLoadCallback;
import com.smgame.sdk.bridge.callback.AdShowCallback;

import panda.keyboard.emoji.commercial.CommercialConstants;
import panda.keyboard.emoji.commercial.CommercialManager;

/**
 * Control game ads
 */

public class GameAdController  {

    private Context context;
    /**
     * Game code "1" to "5", one per known key, read by every dispatch switch. Nothing resets it,
     * so an empty or unknown key, or destroyAds, leaves the previous game's code in force.
     */
    private String adType; //game ad type


    /**
     * @param context Context
     */
    public GameAdController(Context context) {
        this.context = context;
    }

    /**
     * @param url 游戏key，用于选择要加载的广告
     */
    public void onGameSelected(String type, String url) {
        if (context == null) {
            return;
        }
        // url carries a game key such as "gamekey_lb_pinao", not a page address, and the switch
        // matches it exactly and case-sensitively.
        loadAdsForKey(url);
    }

    //Load the right ads according to the game
    private void loadAdsForKey(String key) {

        if (TextUtils.isEmpty(key)) {
            return;
        }

        switch (key) {
            case "gamekey_wzj_driftking":
                adType = "1";
                // Remote config picks the car reward manager: "1" initialises
                // CarGameAdmobRewardAdManager, "2" initialises CarGameKeyboardRewardAdManager, and
                // any other value initialises neither. The interstitial manager below is
                // initialised in every case. The config is read again at load, check and show time
                // rather than cached here.
                if (RemoteConfig.getCarRewardAdSource().equals("1")) {
                    CarGameAdmobRewardAdManager.getInstance().init(context, "YOUR_ADMOB_CAR_GAME_REWARD_UNIT_ID");
                } else if (RemoteConfig.getCarRewardAdSource().equals("2")) {
                    CarGameKeyboardRewardAdManager.getInstance().init(context, "YOUR_CAR_GAME_REWARD_PLACEMENT_ID");
                }
                CarGameInterstitialAdManager.getInstance().init(context, "YOUR_CAR_GAME_INTERSTITIAL_PLACEMENT_ID");
                break;
            case "gamekey_lb_pinao":
                adType = "2";
                PianoInterstitialAd.getInstance().init(context, "YOUR_PIANO_INTERSTITIAL_PLACEMENT_ID");
                PianoTilesRewardAds.getInstance().init(context, "YOUR_ADMOB_PIANO_REWARD_UNIT_ID");
                break;
            case "gamekey_cm_yueyu":
                adType = "3";
                YueyuRewardAdManager.getInstance().init(context, "YOUR_ADMOB_YUEYU_REWARD_UNIT_ID");
                break;

            case "gamekey_orangegame_spaceblaze":
                adType = "4";
                SpaceBlazeRewardAdManager.getInstance().init(context, "YOUR_ADMOB_SPACE_BLAZE_REWARD_UNIT_ID");
                break;

            case "gamekey_orangegame_jellymadness2":
                adType = "5";
                JellyMadnessRewardAds.getInstance().init(context, "YOUR_ADMOB_JELLY_MADNESS_REWARD_UNIT_ID");
                break;

            default:
                break;
        }
    }

    public void showRewardAd(String type, String url, AdLoadCallback callback) {
        showRewardByType(type, callback);
    }

    /**
     * Load phase: registers the caller's load callback with the manager for the stored game, and
     * that call also starts a request. Type "0" registers with both managers of games "1" and "2".
     * Games "3" to "5" treat "0" like "1" and ignore "2". Piano load requests are logged as "3"
     * for reward and "9" for interstitial.
     */
    private void showRewardByType(String type, AdLoadCallback callback) {
        if (TextUtils.isEmpty(adType)) {
            return;
        }

        switch (adType) {
            case "1":
                if (isRewardType(type)) {
                    showCarRewardAds(callback);
                } else if (isInterstitialType(type)) {
                    CarGameInterstitialAdManager.getInstance().setLoadCallback(callback);
                } else if ("0".equals(type)) {
                    showCarInterstitialAndReward(callback);
                }
                break;
            case "2":
                if (isRewardType(type)) {
                    PianoTilesRewardAds.getInstance().setLoadCallback(callback);
                    reportAction("3");
                } else if (isInterstitialType(type)) {
                    PianoInterstitialAd.getInstance().setLoadCallback(callback);
                    reportAction("9");
                } else if ("0".equals(type)) {
                    showPianoAds(callback);
                }
                break;
            case "3":
                if (isRewardType(type) || "0".equals(type)) {
                    YueyuRewardAdManager.getInstance().setLoadCallback(callback);
                }
                break;

            case "4":
                if (isRewardType(type) || "0".equals(type)) {
                    SpaceBlazeRewardAdManager.getInstance().setLoadCallback(callback);
                }
                break;

            case "5":
                if (isRewardType(type) || "0".equals(type)) {
                    JellyMadnessRewardAds.getInstance().setLoadCallback(callback);
                }
                break;

            default:
                break;
        }
    }

    private void showPianoAds(AdLoadCallback callback) {
        PianoTilesRewardAds.getInstance().setLoadCallback(callback);
        PianoInterstitialAd.getInstance().setLoadCallback(callback);
    }

    private void showCarInterstitialAndReward(AdLoadCallback callback) {
        CarGameInterstitialAdManager.getInstance().setLoadCallback(callback);
        showCarRewardAds(callback);
    }

    /**
     * With source "1", the Admob manager gets the callback and ad source "2"; the show path sets
     * "1" instead. With source "2", only the ad source is set and no load callback is registered.
     * Any other source does nothing.
     */
    private void showCarRewardAds(AdLoadCallback callback) {
        if (RemoteConfig.getCarRewardAdSource().equals("1")) {
            CarGameAdmobRewardAdManager.getInstance().setLoadCallback(callback);
            CarGameAdmobRewardAdManager.getInstance().setAdSource("2");
        } else if (RemoteConfig.getCarRewardAdSource().equals("2")) {
            CarGameKeyboardRewardAdManager.getInstance().setAdSource("2");
        }
    }

    /**
     * @return 判断当前游戏对应的广告是否加载完成
     */
    public boolean isGameReady(String type, String url) {
        return isAdReady(type);
    }

    /**
     * Returns false for an empty adType, for type "0" (no branch tests it) and for type "2" on
     * games "3" to "5". Reward readiness uses checkRewardReady everywhere except the car game's
     * keyboard source. In PianoTilesRewardAds and JellyMadnessRewardAds that call also opens a tip
     * dialog, so polling readiness changes what the user sees.
     */
    private boolean isAdReady(String type) {
        boolean ready = false;
        if (TextUtils.isEmpty(adType)) {
            return ready;
        }

        switch (adType) {
            case "1":
                if (isRewardType(type)) {
                    if (RemoteConfig.getCarRewardAdSource().equals("1")) {
                        ready = CarGameAdmobRewardAdManager.getInstance().checkRewardReady();
                    } else if (RemoteConfig.getCarRewardAdSource().equals("2")) {
                        ready = CarGameKeyboardRewardAdManager.getInstance().isReady();
                    }
                } else if (isInterstitialType(type)) {
                    ready = CarGameInterstitialAdManager.getInstance().isReady();
                }
                break;
            case "2":
                if (isRewardType(type)) {
                    ready = PianoTilesRewardAds.getInstance().checkRewardReady();
                } else if (isInterstitialType(type)) {
                    ready = PianoInterstitialAd.getInstance().isReady();
                }
                break;
            case "3":
                if (isRewardType(type)) {
                    ready = YueyuRewardAdManager.getInstance().checkRewardReady();
                }
                break;

            case "4":
                if (isRewardType(type)) {
                    ready = SpaceBlazeRewardAdManager.getInstance().checkRewardReady();
                }
                break;

            case "5":
                if (isRewardType(type)) {
                    ready = JellyMadnessRewardAds.getInstance().checkRewardReady();
                }
                break;

            default:
                break;
        }
        return ready;
    }

    /**
     * Request type codes shared by the load, readiness and show paths.
     */
    private boolean isRewardType(String type) {
        return "1".equals(type);
    }

    private boolean isInterstitialType(String type) {
        return "2".equals(type);
    }


    public void playInterstitial(String type, String url, final AdShowCallback callback) {
        showInterstitialByType(type, callback);
    }

    /**
     * Show phase: hands the show callback to the stored game's manager, which tries to present the
     * ad at once. There is no "0" branch here, so only types "1" and "2" show anything. Piano
     * shows are logged as "2" for reward and "1" for interstitial.
     */
    private void showInterstitialByType(String type, AdShowCallback callback) {
        if (TextUtils.isEmpty(adType)) {
            return;
        }

        switch (adType) {
            case "1":
                if (isRewardType(type)) {
                    // Whichever car reward source is active receives the callback and ad source
                    // "1", against "2" in showCarRewardAds.
                    if (RemoteConfig.getCarRewardAdSource().equals("1")) {
                        CarGameAdmobRewardAdManager.getInstance().setRewardCallback(callback);
                        CarGameAdmobRewardAdManager.getInstance().setAdSource("1");
                    } else if (RemoteConfig.getCarRewardAdSource().equals("2")) {
                        CarGameKeyboardRewardAdManager.getInstance().setRewardCallback(callback);
                        CarGameKeyboardRewardAdManager.getInstance().setAdSource("1");
                    }
                } else if (isInterstitialType(type)) {
                    CarGameInterstitialAdManager.getInstance().setShowCallback(callback);
                }
                break;
            case "2":
                if (isRewardType(type)) {
                    PianoTilesRewardAds.getInstance().setRewardCallback(callback);
                    reportAction("2");
                } else if (isInterstitialType(type)) {
                    PianoInterstitialAd.getInstance().setShowCallback(callback);
                    reportAction("1");
                }
                break;
            case "3":
                if (isRewardType(type)) {
                    YueyuRewardAdManager.getInstance().setRewardCallback(callback);
                }
                break;

            case "4":
                if (isRewardType(type)) {
                    SpaceBlazeRewardAdManager.getInstance().setRewardCallback(callback);
                }
                break;

            case "5":
                if (isRewardType(type)) {
                    JellyMadnessRewardAds.getInstance().setRewardCallback(callback);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Pauses five reward managers. CarGameKeyboardRewardAdManager and the two interstitial
     * managers are left untouched here and in resumeAds.
     */
    public void pauseAds() {
        CarGameAdmobRewardAdManager.getInstance().pauseAd();
        PianoTilesRewardAds.getInstance().pauseAd();
        YueyuRewardAdManager.getInstance().pauseAd();
        SpaceBlazeRewardAdManager.getInstance().pauseAd();
        JellyMadnessRewardAds.getInstance().pauseAd();
    }

    public void resumeAds() {
        CarGameAdmobRewardAdManager.getInstance().resumeAd();
        PianoTilesRewardAds.getInstance().resumeAd();
        YueyuRewardAdManager.getInstance().resumeAd();
        SpaceBlazeRewardAdManager.getInstance().resumeAd();
        JellyMadnessRewardAds.getInstance().resumeAd();
    }

    /**
     * Releases all eight managers regardless of the selected game. In PianoTilesRewardAds,
     * JellyMadnessRewardAds and PianoInterstitialAd, release drops the context and ID, so
     * onGameSelected must run again before those ads can load.
     */
    public void destroyAds() {
        CarGameAdmobRewardAdManager.getInstance().release();
        CarGameKeyboardRewardAdManager.getInstance().release();
        CarGameInterstitialAdManager.getInstance().release();
        PianoTilesRewardAds.getInstance().release();
        PianoInterstitialAd.getInstance().release();
        YueyuRewardAdManager.getInstance().release();
        SpaceBlazeRewardAdManager.getInstance().release();
        JellyMadnessRewardAds.getInstance().release();
    }

    /**
     * Static so the ad classes can log without a controller instance. Each call sends the key
     * "action" with the given code to CommercialConstants.GAME_AD_TABLE.
     */
    public static void reportAction(String action) {
        CommercialManager.getInstance().report(true, CommercialConstants.GAME_AD_TABLE,
                "action", action);
    }

}
