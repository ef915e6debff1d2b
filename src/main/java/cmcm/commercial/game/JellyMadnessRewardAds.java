/*
 * Wraps one Google Mobile Ads rewarded video for game code "5" in GameAdController and adds a tip
 * dialog while the user waits. Expected order: init; setLoadCallback to request an ad;
 * checkRewardReady to reset dismissed, open the dialog and report isLoaded; then setRewardCallback
 * to show. Load, open, start and failure events close the dialog. The close event notifies the
 * reward callback, requests the next ad and drops both callbacks. All state lives in the
 * singleton, so the latest caller's callbacks replace earlier ones.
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
 * Singleton around one rewarded-video object from Google Mobile Ads. This instance is registered
 * as that object's listener, so the listener overrides below receive its events.
 */
public class JellyMadnessRewardAds implements com.google.android.gms.ads.reward.RewardedVideoAdListener {

    /**
     * Created lazily under the class lock and never reset. After release, init can fill the same
     * instance again.
     */
    private static JellyMadnessRewardAds instance;

    private com.google.android.gms.ads.reward.RewardedVideoAd rewardAd;

    private Context context;

    private String adUnitId;

    private AdLoadCallback loadCallback;

    private AdShowCallback rewardCallback;
    /**
     * Keeps the tip dialog to one at a time. It is cleared by the close listener, by release and
     * by the overrides that dismiss the dialog.
     */
    private boolean dialogShowing = false;

    private GameTipDialog rewardDialog;

    private JellyMadnessRewardAds() {
    }

    // Set when the user closed the tip dialog; the ad is then not shown
    private boolean dismissed = false;

    public synchronized static JellyMadnessRewardAds getInstance() {
        if (instance == null) {
            instance = new JellyMadnessRewardAds();
        }
        return instance;
    }

    /**
     * Both fields are stored before validation. With a null context or empty ID no ad object is
     * created, and an empty adUnitId also makes loadAd return early.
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

    /**
     * Replaces any earlier load callback and requests at once. The result arrives through
     * onRewardedVideoAdLoaded or onRewardedVideoAdFailedToLoad.
     */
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

    public void setRewardCallback(AdShowCallback rewardCallback) {
        this.rewardCallback = rewardCallback;
        showAd();
    }

    private void showAd() {
        if (dismissed || rewardAd == null) {
            return;
        }
        // Skipped without an ad object, or once the user has closed the tip dialog since the last
        // checkRewardReady.
        rewardAd.show();
    }

    /**
     * Clearing dismissed here means a user close blocks only shows that come before the next
     * readiness poll. Returns false with no ad object or while the ad is still loading.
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
        // Uses the stored context, so init must have run. The dialog opens before isLoaded is
        // known; if an ad is already loaded, only opening or starting the ad, or the user, closes
        // it.
        rewardDialog = new GameTipDialog(context);
        rewardDialog.setMessage(R.string.car_game_dialog_text);
        rewardDialog.prepare();
        rewardDialog.show();
        // The listener is attached after show(). Only this user close sets dismissed; the
        // code-driven dismissals below only reset dialogShowing.
        rewardDialog.setOnCloseListener(new GameTipDialog.OnCloseListener() {
            @Override
            public void onClose() {
                dismissed = true;
                dialogShowing = false;
            }
        });
        dialogShowing = true;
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
     * context and ID are cleared only when an ad object existed.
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
        // Logged as "50" through ServiceLocator's context rather than the stored one, with
        // adUnitId as the label; leaving the app logs "60".
        AdReportUtils.reportAdEvent(ServiceLocator.getInstance().getContext(), "50",
                "ab_reward", adUnitId);
    }

    @Override
    public void onRewardedVideoAdClosed() {
        if (rewardCallback != null) {
            rewardCallback.onAdClosed();
        }
        // The reload is requested before clearCallbacks runs, so its result reaches a load
        // callback only if a new one is set before it arrives.
        loadAd();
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
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        AdReportUtils.reportAdEvent(ServiceLocator.getInstance().getContext(), "60",
                "ab_reward", adUnitId);
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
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
