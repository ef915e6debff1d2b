/*
 * Shows a web page in a dialog-style activity with back, forward, share, refresh and close
 * buttons, opened from launch() or from a hot-words notification intent. The target URL comes from
 * the intent extras or, failing that, from HotWordsNotificationIntentService; without one the
 * activity closes. The ProgressWebView reports page events through WebViewUiCallback, which keeps
 * the navigation buttons current, moves the first successful load onto targetUrl and hides a
 * banner on Bing search pages. Back presses walk the page history, then load the optional back URL
 * once, then close.
 */
package com.android.inputmethod.latin.ad;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.widget.Toast;

import com.android.inputmethod.latin.R;
import com.cm.kinfoc.userbehavior.InfocReporter;
import com.ksmobile.keyboard.commonutils.ScreenUtils;

import java.net.URISyntaxException;

import panda.keyboard.emoji.cards.HotWordsNotificationIntentService;
import panda.keyboard.emoji.commercial.earncoin.widget.KWebView;
import panda.keyboard.emoji.commercial.earncoin.widget.ProgressWebView;

public class WebDialogActivity extends Activity implements View.OnClickListener, KWebView.WebViewUiCallback {

    private ProgressWebView webView = null;
    private String targetUrl;
    /**
     * Starts true, but onCreate sets it from the extra; it is cleared once the back URL has been
     * loaded, so that URL is used at most once.
     */
    private boolean hasBackUrl = true;
    private String backUrl;
    /**
     * The URL read right after loading the back URL; a later back press on that URL closes the
     * activity instead of going back.
     */
    private String lastBackUrl = null;
    /** Set by the first error-free load; after it, loads are no longer replaced by targetUrl. */
    private boolean targetLoaded = false;

    // nav
    private View backButton;
    private View forwardButton;

    public static void launch(Context context, String targetUrl, String from) {
        launchWithBackUrl(context, targetUrl, null, from);
    }

    public static void launchWithBackUrl(Context context, String targetUrl, String backUrl, String from) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as a service, start this
        // activity; each launch is reported as action "0" with the caller's source.
        context.startActivity(new Intent(context, WebDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("param_back_url", backUrl)
                .putExtra("param_url", targetUrl));
        reportHotwordsResult("0", from);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_dialog);
        playEntryAnimation();

        // Zoom is turned off, the wide viewport is used, and this activity receives the page
        // callbacks.
        webView = findViewById(R.id.dialog_web_progress_web_view);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewUiCallback(this);

        Intent intent = getIntent();
        backUrl = intent.getStringExtra("param_back_url");
        // A null or empty back URL means back presses never load one.
        hasBackUrl = !TextUtils.isEmpty(backUrl);
        targetUrl = intent.getStringExtra("param_url");

        // Without the param_url extra the URL is taken from a notification intent; if neither
        // gives one, the activity finishes before any button is bound.
        if(TextUtils.isEmpty(targetUrl)) {
            targetUrl = HotWordsNotificationIntentService.getUrlFromIntent(this, intent);
            if(TextUtils.isEmpty(targetUrl)) {
                finish();
                return;
            }
        }

        webView.loadUrl(targetUrl);

        backButton = findViewById(R.id.dialog_web_back);
        backButton.setOnClickListener(this);
        forwardButton = findViewById(R.id.dialog_web_forward);
        forwardButton.setOnClickListener(this);
        findViewById(R.id.dialog_web_share).setOnClickListener(this);
        findViewById(R.id.dialog_web_refresh).setOnClickListener(this);
        findViewById(R.id.dialog_web_close).setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new notification intent reloads only when it names a page other than the one shown,
        // and that URL becomes the new targetUrl.
        String url = HotWordsNotificationIntentService.getUrlFromIntent(this, intent);
        if(!TextUtils.isEmpty(url) && !TextUtils.equals(webView.getUrl(), url)) {
            targetUrl = url;
            webView.loadUrl(url);
        }
    }

    private void playEntryAnimation() {
        View root = findViewById(R.id.dialog_web_display_root);
        AnimationSet set = new AnimationSet(true);
        // Scales from 0 to full size around the centre while fading in from 30% opacity, over 200
        // ms.
        set.addAnimation(new ScaleAnimation(0F, 1F, 0F, 1F, Animation.RELATIVE_TO_SELF, .5F, Animation.RELATIVE_TO_SELF, .5F));
        set.addAnimation(new AlphaAnimation(.3F, 1F));
        set.setDuration(200);
        root.startAnimation(set);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(webView != null) {
            webView.onResume();
            // resumeTimers() acts on every WebView in the process, not only this one.
            webView.resumeTimers();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(webView != null) {
            webView.onPause();
        }
    }

    @Override
    public Object getSystemService(@NonNull String name) {
        // Only the layout inflater and the window manager come from this activity; every other
        // service is looked up on the application context, so those handles are not tied to this
        // activity.
        if (LAYOUT_INFLATER_SERVICE.equals(name) || WINDOW_SERVICE.equals(name)) {
            return super.getSystemService(name);
        } else {
            return getApplicationContext().getSystemService(name);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back and forward are reported (3 and 2) only when the move is possible; share, refresh
        // and close report 4, 5 and 6 on every tap.
        if(id == R.id.dialog_web_back) {
            if(webView.canGoBack()) {
                reportHotwordsResult("3", "");
                webView.goBack();
            }
        } else if(id == R.id.dialog_web_forward) {
            if(webView.canGoForward()) {
                reportHotwordsResult("2", "");
                webView.goForward();
            }

        } else if(id == R.id.dialog_web_share) {
            reportHotwordsResult("4", "");
            shareUrl();
        } else if(id == R.id.dialog_web_refresh) {
            reportHotwordsResult("5", "");
            webView.reload();
        } else if(id == R.id.dialog_web_close) {
            reportHotwordsResult("6", "");
            finish();
        }
    }

    private void shareUrl () {
        // Shares the URL shown at that moment, which can differ from targetUrl after navigation.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // 添加分享内容
        intent.putExtra(Intent.EXTRA_TEXT, webView.getUrl());
        startActivity(Intent.createChooser(intent, getString(R.string.share_now)));
    }

    /**
     * Enables each button only when the WebView has history in that direction; it runs on page
     * start, on page finish and on progress.
     */
    private void updateNavButtons() {
        backButton.setEnabled(webView.canGoBack());
        forwardButton.setEnabled(webView.canGoForward());
    }

    @Override
    public void onPageFinished(boolean isError) {
        updateNavButtons();
        // The first error-free load, if it ended on a URL other than targetUrl, is replaced by
        // targetUrl once. Later loads (links, back and forward, the back URL, redirects) are kept.
        if(!isError && !targetLoaded && !targetUrl.equals(webView.getUrl())) {
            webView.loadUrl(targetUrl);
        }
        // If the first finish is an error, the flag stays false, so the next error-free finish can
        // still reload targetUrl; after that, errors do not clear it.
        targetLoaded |= !isError;
    }

    @Override
    public void onPageStarted(String url) {
        updateNavButtons();
    }

    @Override
    public void onProgressChanged(int progress) {
        // Refreshes the buttons on every progress event at 70 or above, not only when the page
        // finishes.
        if(progress >= 70) {
            updateNavButtons();
        }
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onPageLoaded() {
        hideBingBanner();
    }

    @Override
    public void onPageShown() {
        hideBingBanner();
    }

    // Hides the bottom app promotion bar on Bing search result pages.
    private void hideBingBanner() {
        String url = webView.getUrl();
        if(!TextUtils.isEmpty(url) && targetUrl.indexOf("bing.com/search?") > 0) {
            final StringBuilder script = new StringBuilder();
            // Defines closeBY() in the page first, and then calls it in a second step.
            script.append("javascript:");
            script.append("function closeBY() {document.getElementById('BottomAppPro').style.display = 'none';}");

            webView.loadUrl(script.toString());

            // KitKat and older run the call through a javascript: URL; newer versions use
            // evaluateJavascript with no result callback.
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                webView.loadUrl("javascript:closeBY()");
            } else {
                webView.evaluateJavascript("javascript:closeBY()", null);
            }
        }
    }

    @Override
    public void onNetworkError() {
        Toast.makeText(this, panda.keybaord.emoji.commercial.R.string.network_error_wait_retry, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoadResource(String url) {

    }

    private static void reportHotwordsResult(String action, String value) {
        InfocReporter.report(true, "cminput_hotwords_result_show", "action", action, "value", value);
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        // Returning true stops the WebView from loading the URL itself.
        return handleCustomUrl(webView, url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(webView != null) {
            // The callback is cleared first, so no page event reaches the activity while the
            // WebView is torn down; the field is then nulled, so onResume and onPause skip it.
            webView.setWebViewUiCallback(null);
            webView.release();
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        ScreenUtils.releaseContext(this);
    }

    @Override
    public void onBackPressed() {
        // With history, back goes one page back, unless the current page is the one recorded after
        // the back URL was loaded; in that case the activity closes.
        if(webView.canGoBack()) {
            String url = webView.getUrl();
            if(url != null && TextUtils.equals(url, lastBackUrl)) {
                super.onBackPressed();
            } else {
                webView.goBack();
            }
        } else if(hasBackUrl) {
            // Without history, the back URL is loaded once and hasBackUrl is cleared, so a later
            // back press with no history closes the activity.
            webView.loadUrl(backUrl);
            lastBackUrl = webView.getUrl();
            hasBackUrl = false;
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Returns false to let the WebView load http, https and ftp links. Other schemes are parsed as
     * intent URIs and started as browsable activities, returning true. A parse failure or a missing
     * handler returns false.
     */
    private boolean handleCustomUrl(WebView view, String url) {
        // If it's a http(s) link, handle it ourselves.
        if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) {
            // startsWith("http") already matches https, so links such as https and ftp URLs stay
            // in the WebView.
            return false;
        }

        Intent intent;
        try {
            // URI_INTENT_SCHEME turns an intent: URI into the intent it encodes; a syntax error
            // returns false and leaves the URL to the WebView.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            return false;
        }

        // Clear out any component or selector that might have been in the URI, and let only
        // activities that accept links from a browser handle it.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);

        try {
            // Started from the WebView's context; if no activity can handle it, false is returned
            // and the WebView tries the URL itself.
            view.getContext().startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
