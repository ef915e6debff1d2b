/*
 * A full-screen overlay for a locked DIY item: a preview image, a button that unlocks by watching
 * a rewarded video, and an optional buy-all button. Every path ends in
 * CloseListener.onClosed(unlocked). bindItem fills the preview and enables the button. A click
 * uses either UnityRewardHelper or AdMobLoader, depending on whether earn-coin is enabled. While
 * an ad loads, the button spins and a 3-second CountdownHandler timeout runs; if nothing cancels
 * it, the item is treated as unlocked. An ad-removal purchase also closes the overlay as unlocked.
 * The account listener is registered in onFinishInflate and removed in onDetachedFromWindow.
 */
package com.cmcm.keyboard.theme.diy.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cmcm.commercial.billing.AccountManager;

import com.android.inputmethod.keyboard.utils.BaseUtil;
import com.android.inputmethod.latin.ad.AdMobLoader;
import com.android.inputmethod.latin.ad.AdReporter;
import com.cmcm.keyboard.theme.R;
import com.cmcm.keyboard.theme.billing.BillingHelper;
import com.ksmobile.common.annotation.RemoteConfig;
import com.ksmobile.common.data.api.diy.entity.ThemeDiyItem;
import com.ksmobile.common.imageloader.widget.RoundRectGlideImageView;
import com.ksmobile.keyboard.UsagePrefs;
import com.ksmobile.keyboard.commonutils.DimenUtils;
import com.ksmobile.keyboard.view.ViewFinder;
import com.unity3d.ads.UnityAds;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import panda.keyboard.emoji.commercial.CommercialManager;
import panda.keyboard.emoji.commercial.earncoin.ad.UnityRewardHelper;

/**
 * 用于展示DIY item的解锁提示
 * <p>
 * 解锁提示包含3部分：
 * 1. item的预览图
 * 2. 单独解锁按钮
 * 3. 购买素材包按钮
 * <p>
 * 其中3是可选的，通过remote config 实现开关控制
 */
public class DiyUnlockView extends FrameLayout implements View.OnClickListener, AccountManager
        .AccountChangedListener {

    /**
     * Delivers message 0 after HIDE_DELAY_MILLIS. startTimeout, cancelTimeout and notifyClose keep
     * at most one such message queued.
     */
    private CountdownHandler timeoutHandler;
    /**
     * Position of the bound item, sent with every unlock-card report.
     */
    private int itemPosition = 0;
    /**
     * Passed to reports and to the purchase flow. The value "1" also selects the shorter layout
     * without the reward button.
     */
    private String source;

    // 解锁回调
    private CloseListener closeCallback;

    // 广告事件监听
    @Nullable
    private RewardAdListener adListener;

    // 是否展示购买素材包的开关
    private boolean showUnlockAll;

    private LinearLayout unlockGroup;

    // 解锁单个按钮
    private View unlockButton;

    // 解锁全部按钮
    private View unlockAllButton;

    private View rewardButton;

    private ImageView unlockButtonImage;
    private TextView unlockButtonText;

    // 激励视频的事件监听
    private UnityRewardHelper.RewardListener rewardListener;

    private long showTimeMillis;

    // 广告等待超时 3s
    private static final long HIDE_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(3);

    /**
     * Holds the view only weakly, so a queued delayed message does not keep a discarded view
     * reachable. A collected view makes the message a no-op.
     */
    static class CountdownHandler extends Handler {
        private final WeakReference<DiyUnlockView> ownerRef;

        CountdownHandler(DiyUnlockView view) {
            this.ownerRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            DiyUnlockView view = ownerRef.get();
            if (view == null) {
                return;
            }
            switch (msg.what) {
                // 倒计时结束
                case 0:
                    view.reportDuration();
                    view.showUnlockSuccess();
                    break;
            }
        }
    }

    public interface CloseListener {
        void onClosed(boolean unlocked);

        void onAdReady();
    }

    public DiyUnlockView(@NonNull Context context) {
        this(context, null);
    }

    public DiyUnlockView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiyUnlockView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        timeoutHandler = new CountdownHandler(this);
        // The AdMob listener exists only when earn-coin is disabled. With earn-coin enabled the
        // unlock button uses UnityRewardHelper instead, and adListener stays null.
        if (!CommercialManager.getInstance().isEarnCoinEnabled()) {
            adListener = new RewardAdListener();
        }
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // 条件满足且开关打开的情况展示买素材包按钮，
        // 其他情况一律隐藏
        showUnlockAll = UsagePrefs.isPurchaseSupported() && RemoteConfig.isDiyUnlockAllEnabled();
        bindViews();
        AccountManager.getInstance().registAccountChangedListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AdReporter.reportDiyGuide("1", source);
        // Relies on bindViews having run in onFinishInflate, which happens before attachment.
        updateLayout();
    }

    private void bindViews() {
        unlockGroup = (LinearLayout) ViewFinder.find(this, R.id.diy_unlock_group);
        unlockButton = findViewById(R.id.diy_unlock_btn);
        unlockAllButton = ViewFinder.find(this, R.id.diy_unlock_all_btn);
        // Looks up the same id as unlockButton, so the visibility set in updateLayout applies to
        // the single-unlock button.
        rewardButton = ViewFinder.find(this, R.id.diy_unlock_btn);
        unlockButtonImage = findViewById(R.id.diy_unlock_btn_image);
        unlockButtonText = findViewById(R.id.diy_unlock_btn_text);

        findViewById(R.id.diy_unlock_close).setOnClickListener(new
                OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button reports action "3" and closes as not unlocked, cancelling any
                // pending timeout first.
                AdReporter.reportDiyUnlockCard(itemPosition, "3");
                cancelTimeout();
                notifyClose(false);
            }
        });
    }

    private void updateLayout() {
        // With buy-all shown, source "1" gets a 190dp group without the reward button, and any
        // other source gets 260dp with it. Without buy-all the group is 190dp and the buy-all
        // button is hidden. Only in the buy-all case is this view registered as the button's click
        // handler.
        if (showUnlockAll) {
            if ("1".equals(source)) {
                unlockGroup.getLayoutParams().height = DimenUtils.dp2px(190.0F);
                rewardButton.setVisibility(GONE);
            } else {
                unlockGroup.getLayoutParams().height = DimenUtils.dp2px(260.0F);
                rewardButton.setVisibility(VISIBLE);
            }
            unlockAllButton.setVisibility(VISIBLE);
            unlockAllButton.setOnClickListener(this);
        } else {
            unlockGroup.getLayoutParams().height = DimenUtils.dp2px(190.0F);
            unlockAllButton.setVisibility(GONE);
        }
    }


    /********************************广告逻辑处理***********************************/

    // 显示loading动画，并按需准备广告
    public void showLoading(boolean requestReward) {
        // Attaches the AdMob listener only for the AdMob path. The Unity path passes false and
        // supplies its own listener.
        if (requestReward) {
            AdMobLoader.getInstance().setAdListener(adListener);
        }
        unlockButton.setClickable(false);
        unlockButtonImage.setVisibility(VISIBLE);
        unlockButtonImage.setImageResource(R.drawable.diy_unlock_btn_refresh);
        unlockButtonImage.startAnimation(BaseUtil.createRotateAnimation());
        // If no callback cancels it within 3 seconds, showUnlockSuccess unlocks the item.
        startTimeout();
    }

    public void requestRewardAd() {
        showLoading(true);
    }

    /**
     * Returns the button to its ready state and stops any pending timeout. Each call replaces the
     * click listener.
     */
    private void showUnlockButton() {
        cancelTimeout();
        unlockButtonImage.clearAnimation();
        unlockButtonImage.setVisibility(VISIBLE);
        unlockButtonImage.setImageResource(R.drawable.diy_icon_unlock_reward_video);
        unlockButtonText.setText(R.string.unlock_button_text);
        unlockButton.setClickable(true);
        unlockButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AdReporter.reportDiyUnlockCard(itemPosition, "2");

                if (CommercialManager.getInstance().isEarnCoinEnabled()) {
                    showEarnCoinReward();
                } else {
                    tryShowRewardAd();
                }
                AdReporter.reportDiyGuide("3", source);
            }
        });
    }

    private void tryShowRewardAd() {
        // An already earned reward unlocks at once. A loaded ad makes the host show it through
        // onAdReady. Otherwise an ad is requested and the loading state starts, with its 3-second
        // fallback.
        if (AdMobLoader.getInstance().hasReward()) {
            notifyClose(true);
        } else if (AdMobLoader.getInstance().isAdLoaded()) {
            AdMobLoader.getInstance().setAdListener(adListener);
            if (closeCallback != null) {
                closeCallback.onAdReady();
            }
        } else {
            requestRewardAd();
        }
    }

    private void showEarnCoinReward() {
        Context context = getContext();
        // Showing the video needs an Activity; any other context unlocks directly.
        if (context instanceof Activity) {
            rewardListener = new UnityRewardHelper.RewardListener() {
                @Override
                public void onAdStart(String placementId) {
                    AdReporter.reportDiyShow("1", "2");
                    // Stops the timeout so an ad that is already playing does not also trigger
                    // showUnlockSuccess.
                    cancelTimeout();
                    if (closeCallback != null) {
                        closeCallback.onAdReady();
                    }
                }

                @Override
                public void onAdFinish(String placementId, UnityAds.FinishState state) {
                    switch (state) {
                        case COMPLETED:
                            AdReporter.reportDiyShow("3", "2");
                            break;
                        case SKIPPED:
                            AdReporter.reportDiyShow("4", "2");
                            break;
                        default:
                            break;
                    }

                    if (closeCallback != null) {
                        // Only a completed video unlocks; a skipped or otherwise finished one
                        // closes as locked.
                        closeCallback.onClosed(state == UnityAds.FinishState.COMPLETED);
                    }
                }

                @Override
                public void onAdError(UnityAds.UnityAdsError error, String message) {
                }
            };
            showLoading(false);
            UnityRewardHelper.showRewardVideo((Activity) context, "keyboard_diy_reward", rewardListener);
        } else {
            notifyClose(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.diy_unlock_all_btn) {
            // 跳转到购买页面
            if (showUnlockAll) {
                // With buy-all enabled, the purchase flow starts with the constant shown and the
                // source; the overlay stays open until an account change closes it.
                BillingHelper.startPurchase(getContext(), 536870912, source);
            } else if (closeCallback != null) {
                closeCallback.onClosed(true);
            }
            AdReporter.reportDiyGuide("2", source);
        }
    }

    @Override
    public void accountChanged() {
        // A purchase of ad removal closes the overlay as unlocked after a 1-second delay.
        if (AccountManager.getInstance().hasPurchasedRemoveAd()) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyClose(true);
                }
            }, 1000);
        }
    }

    // 显示解锁成功的提示
    private void showUnlockSuccess() {
        cancelTimeout();
        unlockButtonText.setText(R.string.unlock_button_text_success);
        // Any open Unity reward ad is closed before the host is told the item is unlocked.
        closeRewardAd();
        notifyClose(true);
    }

    public void setOnCloseCallback(CloseListener callback) {
        this.closeCallback = callback;
    }

    private void notifyClose(boolean unlocked) {
        // Cancelling first keeps a queued timeout from calling onClosed a second time after this
        // close.
        cancelTimeout();
        if (closeCallback != null) {
            closeCallback.onClosed(unlocked);
        }
    }

    private void startTimeout() {
        // Clearing first restarts the 3 seconds from now instead of queuing a second message.
        cancelTimeout();
        timeoutHandler.sendEmptyMessageDelayed(0, HIDE_DELAY_MILLIS);
    }

    private void cancelTimeout() {
        timeoutHandler.removeMessages(0);
    }

    private void closeRewardAd() {
        if (rewardListener != null) {
            rewardListener.close();
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unlockButtonImage.clearAnimation();
        // Drops the timeout and any delayed close runnables; the AdMob listener and the account
        // listener are also detached.
        timeoutHandler.removeCallbacksAndMessages(null);
        AdMobLoader.getInstance().setAdListener(null);
        AccountManager.getInstance().unregistAccountChangedListener(this);
        adListener = null;
    }

    public void bindItem(int position, ThemeDiyItem item, int extraBottom) {
        // The start time for reportDuration.
        showTimeMillis = System.currentTimeMillis();
        itemPosition = position;
        AdReporter.reportDiyUnlockCard(itemPosition,"1");
        // The bottom margin becomes extraBottom plus the base dimension. For example, 48 px plus a
        // 20 px base gives 68 px. A value of 0 leaves the margin untouched.
        if (extraBottom != 0) {
            View unlockGroup = findViewById(R.id.diy_unlock_group);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) unlockGroup
                    .getLayoutParams();
            params.bottomMargin = extraBottom + getResources().getDimensionPixelOffset(R.dimen
                    .diy_unlock_view_margin_bottom);
            unlockGroup.setLayoutParams(params);
        }

        RoundRectGlideImageView previewImg = findViewById(R.id
                .diy_unlock_preview);
        previewImg.setCornerRadius(getResources().getDimension(R.dimen
                .theme_detail_cover_round_corner));

        // 加载预览图
        if (item == null) {
            // A null item shows the default image instead of loading a cover URL.
            previewImg.setImageResource(R.drawable.diy_default_img);
        } else {
            previewImg.setImageUrl(item.coverUrl);
        }

        // 立马显示可解锁
        showUnlockButton();
    }

    private void reportDuration() {
        // Reports the milliseconds elapsed since bindItem. It is only called when the timeout
        // fires.
        AdReporter.reportDiyRequest("2", "" + (System.currentTimeMillis() - showTimeMillis), "5");
    }

    /** 添加 OnTouch 事件，拦截键盘响应 */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * AdMob callbacks. A failed load still unlocks, and a closed ad unlocks only if it was
     * rewarded. Both closes wait 1 second.
     */
    class RewardAdListener extends AdMobLoader.RewardedVideoAdapter {

        @Override
        public void onLoadStarted() {
            // Loading has started, so the 3-second fallback stops; onAdReady fires only if the ad
            // is already loaded.
            cancelTimeout();
            if (AdMobLoader.getInstance().isAdLoaded() && closeCallback != null) {
                closeCallback.onAdReady();
            }
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyClose(true);
                }
            }, 1000);
        }

        @Override
        public void onClosed(final boolean rewarded) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyClose(rewarded);
                }
            }, 1000);
        }
    }

}
