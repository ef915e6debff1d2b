/*
 * Serves game code "2" reward requests (type "1") from GameAdController. showRewardAd leads to
 * setLoadCallback, isGameReady to checkRewardReady, and playInterstitial to setRewardCallback.
 * Both callbacks are dropped when an ad closes, so each round needs fresh registration. Closing
 * does not request another ad, so after a normal close the next load comes from the next
 * setLoadCallback.
 */
package cmcm.commercial.game;

import android.content.Context;
import android.text.TextUtils;

import com.ksmobile.keyboard.commonutils.ServiceLocator;
import com.smgame.sdk.bridge.callback.AdLoadCallback;
import com.smgame.sdk.bridge.callback.AdShowCallback;

import cmcm.commercial.R;
import panda.keyboard.emoji.commercial.earncoin.widget.GameTipDialog;
import panda.keyboard.emoji.commercial.utils.AdReportUtils;

/**
 * Same flow as JellyMadnessRewardAds, plus game ad reports 4 to 8. The next ad is requested in
 * onRewardedVideoAdLeftApplication rather than on close.
 */
public class PianoTilesRewardAds implements com.google.android.gms.ads.reward.RewardedVideoAdListener {

    private static PianoTilesRewardAds instance;

    private com.google.android.gms.ads.reward.RewardedVideoAd rewardAd;

    private Context context;

    private String adUnitId;

    private AdLoadCallback loadCallback;

    private AdShowCallback rewardCallback;
    /**
     * True from dialog creation until a user close, release or ad event dismisses it. It stops
     * repeated checkRewardReady polls from stacking dialogs.
     */
    private boolean dialogShowing = false;

    private GameTipDialog rewardDialog;

    private PianoTilesRewardAds() {
    }

    // Set when the user closed the tip dialog; the ad is then not shown
    private boolean dismissed = false;

    public synchronized static PianoTilesRewardAds getInstance() {
        if (instance == null) {
            instance = new PianoTilesRewardAds();
        }
        return instance;
    }

    /**
     * Stores the context and ID first, then creates the ad object and registers this listener only
     * if both are usable.
     */
    public void init(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
        if (this.context == null || TextUtils.isEmpty(this.adUnitId)) {
            return;
        }
        rewardAd = com.google.android.gms.ads.MobileAds.getRewardedVideoAdInstance(this.context);
        rewardAd.setRewardedVideoAdListener(this);
    }

    public void setLoadCallback(AdLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
        loadAd();
    }

    public void loadAd() {
        if (rewardAd == null || TextUtils.isEmpty(adUnitId)) {
            return;
        }
        rewardAd.loadAd(adUnitId, new com.google.android.gms.ads.AdRequest.Builder().build());
    }

    /**
     * Shows without testing isLoaded, so readiness should be confirmed with checkRewardReady
     * before this call.
     */
    public void setRewardCallback(AdShowCallback rewardCallback) {
        this.rewardCallback = rewardCallback;
        showAdIfReady();
    }

    /**
     * Shows nothing when no ad object exists, or when the user closed the tip dialog after the
     * last checkRewardReady.
     */
    private void showAdIfReady() {
        if (dismissed || rewardAd == null) {
            return;
        }
        rewardAd.show();
    }

    /**
     * Re-arms showing by clearing dismissed, opens the tip dialog unless one is up (reporting
     * "4"), then returns whether an ad is loaded. Returns false with no ad object.
     */
    public boolean checkRewardReady() {
        dismissed = false;
        showRewardDialog();
        return rewardAd != null && rewardAd.isLoaded();
    }

    private void showRewardDialog() {
        if (dialogShowing) {
            return;
        }
        rewardDialog = new GameTipDialog(context);
        rewardDialog.setMessage(R.string.car_game_dialog_text);
        rewardDialog.prepare();
        rewardDialog.show();
        rewardDialog.setOnCloseListener(new GameTipDialog.OnCloseListener() {
            @Override
            public void onClose() {
                // A user close stops the next setRewardCallback from showing until
                // checkRewardReady runs again, and is logged as "5".
                dismissed = true;
                dialogShowing = false;
                GameAdController.reportAction("5");
            }
        });
        dialogShowing = true;
        GameAdController.reportAction("4");
    }

    public void resumeAd() {
        if (rewardAd != null && context != null) {
            rewardAd.resume(context);
        }
    }

    public void pauseAd() {
        if (rewardAd != null && context != null) {
            rewardAd.pause(context);
        }
    }

    /**
     * Each step checks its own field, so repeated calls or calls before init do nothing. The
     * dialog is dismissed before being dropped.
     */
    public void release() {
        if (rewardCallback != null) {
            rewardCallback = null;
        }
        if (loadCallback != null) {
            loadCallback = null;
        }
        if (rewardAd != null) {
            rewardAd.setRewardedVideoAdListener(null);
            rewardAd.destroy(context);
            context = null;
            adUnitId = null;
            rewardAd = null;
        }
        if (rewardDialog != null) {
            rewardDialog.dismiss();
            dialogShowing = false;
            rewardDialog = null;
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        if (rewardDialog != null && rewardDialog.isShowing()) {
            rewardDialog.dismiss();
            dialogShowing = false;
        }
        if (loadCallback != null) {
            loadCallback.onAdLoaded();
        }
        // Reported as "6" even when no load callback is registered.
        GameAdController.reportAction("6");
    }

    @Override
    public void onRewardedVideoAdOpened() {
        if (rewardDialog != null && rewardDialog.isShowing()) {
            rewardDialog.dismiss();
            dialogShowing = false;
        }
    }

    @Override
    public void onRewardedVideoStarted() {
        if (rewardDialog != null && rewardDialog.isShowing()) {
            rewardDialog.dismiss();
            dialogShowing = false;
        }
        if (rewardCallback != null) {
            rewardCallback.onAdStarted();
        }
        AdReportUtils.reportAdEvent(ServiceLocator.getInstance().getContext(), "50",
                "ab_reward", adUnitId);
        GameAdController.reportAction("7");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        if (rewardCallback != null) {
            rewardCallback.onAdClosed();
        }
        // No reload happens here. Because the load callback is dropped, the next result is heard
        // only after a new setLoadCallback.
        clearCallbacks();
    }

    private void clearCallbacks() {
        if (rewardCallback != null) {
            rewardCallback = null;
        }
        if (loadCallback != null) {
            loadCallback = null;
        }
    }

    @Override
    public void onRewarded(com.google.android.gms.ads.reward.RewardItem reward) {
        if (rewardCallback != null) {
            rewardCallback.onRewarded();
        }
        GameAdController.reportAction("8");
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        // Requests the next ad as soon as the user leaves the app from the ad, so it can load
        // meanwhile. The current load callback is still set and hears that result.
        loadAd();
        AdReportUtils.reportAdEvent(ServiceLocator.getInstance().getContext(), "60",
                "ab_reward", adUnitId);
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // A failed load closes the dialog without setting dismissed, so a later setRewardCallback
        // still calls show.
        if (rewardDialog != null && rewardDialog.isShowing()) {
            rewardDialog.dismiss();
            dialogShowing = false;
        }
        if (loadCallback != null) {
            loadCallback.onAdLoadFailed();
        }
    }

    @Override
    public void onRewardedVideoCompleted() {
    }
}
