/*
 * Wraps one RewardedVideoAd per game singleton and relays its events to the game SDK's load and
 * show callbacks. init must come first: without a context and an ad unit id no ad object exists.
 * Until then, loading, showing, pausing and resuming do nothing and the ready check answers false.
 * The tip dialog and the dismissed flag carry the user's choice to the show step. release destroys
 * the ad, closes the dialog and nulls every reference.
 */
package cmcm.commercial.game;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ksmobile.keyboard.commonutils.ServiceLocator;
import com.smgame.sdk.bridge.callback.AdLoadCallback;
import com.smgame.sdk.bridge.callback.AdShowCallback;

import cmcm.commercial.R;
import panda.keyboard.emoji.commercial.earncoin.widget.GameTipDialog;
import panda.keyboard.emoji.commercial.utils.AdReportUtils;

/**
 * One game's AdMob rewarded video, with the flow of JellyMadnessRewardAds: setLoadCallback loads,
 * checkRewardReady opens the tip dialog, setRewardCallback shows unless the user closed the
 * dialog, and a close requests the next ad and drops both callbacks.
 */
abstract class AdmobGameRewardAds implements RewardedVideoAdListener {

    /**
     * Null until init succeeds and again after release; every method that uses it checks for null
     * first.
     */
    private RewardedVideoAd rewardAd;

    /**
     * Kept for building the tip dialog and for pausing, resuming and destroying the ad.
     */
    private Context context;

    private String adUnitId;

    /**
     * Package-private so that CarGameAdmobRewardAdManager can store a callback without the load
     * that setLoadCallback starts here.
     */
    AdLoadCallback loadCallback;

    AdShowCallback rewardCallback;

    /**
     * Prevents a second tip dialog from stacking on an open one. It is cleared by the dialog's
     * close listener and by dismissDialog.
     */
    private boolean dialogShowing;

    private GameTipDialog rewardDialog;

    // Set when the user closed the tip dialog; the ad is then not shown
    private boolean dismissed;

    /**
     * The fields are stored before the check. A null context or empty id leaves rewardAd as it
     * was, which is null on first use.
     */
    public void init(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
        if (context == null || TextUtils.isEmpty(adUnitId)) {
            return;
        }
        rewardAd = MobileAds.getRewardedVideoAdInstance(context);
        rewardAd.setRewardedVideoAdListener(this);
    }

    public void setLoadCallback(AdLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
        // The callback is stored before the load starts, so the loaded or failed event of this
        // request finds it.
        loadAd();
    }

    void loadAd() {
        if (rewardAd == null || TextUtils.isEmpty(adUnitId)) {
            return;
        }
        rewardAd.loadAd(adUnitId, new AdRequest.Builder().build());
    }

    public void setRewardCallback(AdShowCallback rewardCallback) {
        this.rewardCallback = rewardCallback;
        showAd();
    }

    void showAd() {
        // Showing does not check isLoaded, so it relies on the ad SDK to handle an ad that is not
        // ready.
        if (dismissed || rewardAd == null) {
            return;
        }
        rewardAd.show();
    }

    /** Clears dismissed and opens the tip dialog, then answers whether an ad is loaded. */
    public boolean checkRewardReady() {
        // Clearing first keeps a close from an earlier round from blocking this round's show.
        dismissed = false;
        showRewardDialog();
        // The dialog opens even when this answers false. It closes on the next loaded, opened,
        // started or failed event.
        return rewardAd != null && rewardAd.isLoaded();
    }

    private void showRewardDialog() {
        // Without a context (before init or after release) no dialog is made, and an open dialog
        // is never replaced.
        if (dialogShowing || context == null) {
            return;
        }
        rewardDialog = new GameTipDialog(context);
        rewardDialog.setMessage(R.string.car_game_dialog_text);
        rewardDialog.prepare();
        rewardDialog.setOnCloseListener(new GameTipDialog.OnCloseListener() {
            @Override
            public void onClose() {
                dismissed = true;
                dialogShowing = false;
            }
        });
        rewardDialog.show();
        dialogShowing = true;
    }

    private void dismissDialog() {
        // dialogShowing is cleared even when the dialog is already gone, for example after the
        // user closed it.
        if (rewardDialog != null && rewardDialog.isShowing()) {
            rewardDialog.dismiss();
        }
        dialogShowing = false;
    }

    public void resumeAd() {
        if (rewardAd != null) {
            rewardAd.resume(context);
        }
    }

    public void pauseAd() {
        if (rewardAd != null) {
            rewardAd.pause(context);
        }
    }

    public void release() {
        clearCallbacks();
        if (rewardAd != null) {
            // Detaching before destroy keeps late ad events from reaching this singleton.
            rewardAd.setRewardedVideoAdListener(null);
            rewardAd.destroy(context);
            rewardAd = null;
        }
        dismissDialog();
        rewardDialog = null;
        context = null;
        adUnitId = null;
    }

    private void clearCallbacks() {
        rewardCallback = null;
        loadCallback = null;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // A loaded ad ends the waiting tip dialog before the game is told.
        dismissDialog();
        if (loadCallback != null) {
            loadCallback.onAdLoaded();
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
        dismissDialog();
    }

    @Override
    public void onRewardedVideoStarted() {
        dismissDialog();
        if (rewardCallback != null) {
            rewardCallback.onAdStarted();
        }
        // Reported with the ad unit id, using ServiceLocator's context rather than the stored one.
        AdReportUtils.reportAdEvent(ServiceLocator.getInstance().getContext(), "50",
                "ab_reward", adUnitId);
    }

    @Override
    public void onRewardedVideoAdClosed() {
        if (rewardCallback != null) {
            rewardCallback.onAdClosed();
        }
        // The next ad is requested before the callbacks are cleared. Its load event therefore
        // finds no loadCallback unless the game sets a new one first.
        loadAd();
        clearCallbacks();
    }

    @Override
    public void onRewarded(RewardItem reward) {
        if (rewardCallback != null) {
            rewardCallback.onRewarded();
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        AdReportUtils.reportAdEvent(ServiceLocator.getInstance().getContext(), "60",
                "ab_reward", adUnitId);
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        dismissDialog();
        if (loadCallback != null) {
            loadCallback.onAdLoadFailed();
        }
    }

    @Override
    public void onRewardedVideoCompleted() {
        // The reward arrives in onRewarded.
    }
}
