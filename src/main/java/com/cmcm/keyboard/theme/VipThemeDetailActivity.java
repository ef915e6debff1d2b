/*
 * Paywall for a VIP theme that offers two ways to unlock it: an in-app purchase or a rewarded ad.
 * It reads tid, downloadUrl, channel and from from the intent, binds the header and prices the pay
 * button from the first SkuDetails of the theme billing account. Without that account or its SKUs
 * it opens ThemeDetailActivity instead and finishes. A completed purchase arrives through
 * accountChanged from the AccountManager listener, registered in onCreate and removed in
 * onDestroy. A rewarded or failed ad opens the download URL. Each step reports an action code with
 * a position derived from which account is in use.
 */
package com.cmcm.keyboard.theme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cmcm.commercial.billing.Account;
import cmcm.commercial.billing.AccountManager;
import cmcm.commercial.billing.BillingManager;

import com.android.billingclient.api.SkuDetails;
import com.cm.kinfoc.userbehavior.InfocReporter;
import com.cmcm.keyboard.theme.billing.ThemeBillingManager;
import com.cmcm.keyboard.theme.contract.ThemeOpener;
import com.cmcm.keyboard.theme.view.ThemeDetailHeaderView;
import com.ksmobile.keyboard.view.ViewFinder;

import java.util.List;

import panda.keyboard.emoji.commercial.earncoin.ad.AdLoader;
import panda.keyboard.emoji.commercial.earncoin.widget.EarnCoinDialog;
import app.base.context.wrapper.BaseContextWrapper;

public class VipThemeDetailActivity extends Activity implements View.OnClickListener, AccountManager.AccountChangedListener {
    private ImageView backButton;
    private TextView titleView;

    private String themeId;
    private String downloadUrl;
    private int fromType;
    /**
     * Overwritten by readIntentExtras with getStringExtra, which gives null when the extra is
     * missing. Concatenation in openDownloadUrl then writes "null".
     */
    private String channel = "";

    private EarnCoinDialog adDialog;
    private Button payButton;
    private ConstraintLayout watchAdLayout;
    /**
     * Stays null when no SKU is available, and the pay button then does nothing.
     */
    private SkuDetails skuDetails;
    private Account account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_theme_detail);
        AccountManager.getInstance().registAccountChangedListener(this);
        readIntentExtras(getIntent());
        setDownloadUrl(downloadUrl);
        backButton = (ImageView) ViewFinder.findView(this, com.android.inputmethod.latin.R.id.action_bar_back_btn);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView = (TextView) ViewFinder.findView(this, com.android.inputmethod.latin.R.id.action_bar_title);
        payButton = (Button) ViewFinder.findView(this, R.id.get_by_pay);
        watchAdLayout = (ConstraintLayout) ViewFinder.findView(this, R.id.get_by_view_ad);
        payButton.setOnClickListener(this);
        watchAdLayout.setOnClickListener(this);

        ThemeDetailHeaderView headerView = (ThemeDetailHeaderView) ViewFinder.findView(this, R.id.header_view);
        View downloadButton = ViewFinder.findView(this, R.id.download_btn);

        downloadButton.setVisibility(View.GONE);
        headerView.bindTheme(themeId);

        account = ThemeBillingManager.getInstance().getThemeAccount();
        if (account != null) {
            List<SkuDetails> skuDetailsList = account.getSkuDetailsList();
            if (skuDetailsList != null && skuDetailsList.size() > 0) {
                skuDetails = skuDetailsList.get(0);
            } else {
                //支付接口返回数据为空，默认进入原有页面
                startThemeDetail();
                finish();
            }
        } else {
            //支付接口返回数据为空，默认进入原有页面
            startThemeDetail();
            finish();
        }

        if (skuDetails != null) {
            String priceStr = skuDetails.getPrice();
            payButton.setText(getString(R.string.vip_theme_get_desc, priceStr));
        }
        reportPurchaseAction("1");
    }

    @Override
    public void finish() {
        // Every exit reports "5", including the back button, the fallback in onCreate and the exit
        // after a purchase.
        reportPurchaseAction("5");
        super.finish();
    }

    private void startThemeDetail() {
        Intent intent = new Intent();
        intent.putExtra("tid", themeId);
        intent.putExtra("downloadUrl", downloadUrl);
        intent.putExtra("channel", channel);
        intent.putExtra("from", fromType);
        intent.setClass(getApplicationContext(), ThemeDetailActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Refreshes only the stored fields used by later clicks and downloads. The header and the
        // price are not rebound.
        readIntentExtras(intent);
        setDownloadUrl(downloadUrl);
    }

    private void readIntentExtras(Intent intent) {
        if (intent != null) {
            themeId = intent.getStringExtra("tid");
            downloadUrl = intent.getStringExtra("downloadUrl");
            channel = intent.getStringExtra("channel");
            fromType = intent.getIntExtra("from", 0);
        }
    }

    public void setDownloadUrl(String url) {
        downloadUrl = url;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // nothing is saved
    }

    @Override
    public void accountChanged() {
        // Checks the account captured in onCreate on every account change. A null account, as in
        // the fallback path, never triggers this.
        if (account != null && account.hasPurchased()) {
            reportPurchaseAction("4");
            openDownloadUrl();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AccountManager.getInstance().unregistAccountChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.get_by_view_ad) {
            reportPurchaseAction("2");
            showRewardAd();
        } else if (id == R.id.get_by_pay) {
            reportPurchaseAction("3");
            if (skuDetails != null) {
                // Passes the "inapp" product type. The result comes back through accountChanged,
                // not through this call.
                BillingManager.INSTANCE.startPurchase(skuDetails, "inapp", this);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(new BaseContextWrapper(base));
    }

    //激励广告
    private void showRewardAd() {
        adDialog = new EarnCoinDialog(this);
        adDialog.setMessage(R.string.emoji_ad_loading);
        adDialog.showProgress();
        adDialog.show();

        final AdLoader.RewardAd rewardAd = AdLoader.getRewardAd();
        rewardAd.setListener(new AdLoader.AdListener() {
            @Override
            public void onAdClosed(boolean rewarded) {
                // Closing the ad without a reward does nothing more. The loading dialog was
                // already dismissed in onAdLoaded.
                if (rewarded) {
                    openDownloadUrl();
                }
            }

            @Override
            public void onAdFailed(int errorCode) {
                // A failed ad still opens the download, so the user is not blocked.
                adDialog.dismiss();
                openDownloadUrl();
            }

            @Override
            public void onAdLoaded() {
                adDialog.dismiss();
                rewardAd.show();
            }

            @Override
            public void onRewarded(com.google.android.gms.ads.reward.RewardItem reward) {
                super.onRewarded(reward);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        // The listener is set before load so that no load callback is missed.
        rewardAd.load();
        rewardAd.attach(this);
    }

    private void openDownloadUrl() {
        if (!TextUtils.isEmpty(downloadUrl)) {
            // The appended part starts with "&", so downloadUrl is expected to already hold a
            // query. For example, "…?id=x" with channel "panda_gcm_push" becomes
            // "…?id=x&referrer=utm_source%3Dpanda_gcm_push", where %3D is an encoded "=".
            ThemeOpener.openUrl(this, downloadUrl + "&referrer=utm_source%3D" + channel);
        }
    }

    private void reportPurchaseAction(String action) {
        String position = "-1";
        // Compares by identity with the two theme accounts. A null or any other account gives
        // position "-1".
        if (account == AccountManager.getInstance().getThemeOneAccount()) {
            position = "1";
        } else if (account == AccountManager.getInstance().getThemeTwoAccount()) {
            position = "2";
        }
        InfocReporter.getInstance().report(true, "cminput_purchase_theme", "action", action, "position", position);
    }
}
