/*
 * Resolves a theme id either from a deep-link URI's "themeid" query parameter or from a "themeid"
 * intent extra, each source with its own channel and from code. It then loads the theme's details
 * through ThemeDetailModel. A progress bar shows while loading, and a tappable failure message
 * retries with the same id. On success the screen stays up for at least one second after launch
 * before it applies an installed theme or opens ThemeDetailActivity, and then finishes.
 */
package com.cmcm.keyboard.theme;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cmcm.keyboard.theme.contract.LocalThemeManager;
import com.ksmobile.common.data.api.theme.entity.ThemeDetailHeader;
import com.ksmobile.common.data.api.theme.entity.ThemeItem;
import com.ksmobile.common.data.model.ThemeDetailModel;
import com.ksmobile.common.data.source.callback.GifDataCallback;
import com.ksmobile.common.http.response.Response;
import com.ksmobile.keyboard.commonutils.UiThreadHelper;

/**
 * 接受主题推送&&Facebook Deeplink
 * 1.获取主题Id
 * 2.获取主题详情
 * 3.获取apk或者下载url
 * 4.在theme manger里面检查是否安装过
 * 5.如果安装过，则直接应用
 * 6.否则打开主题详情页进行下载
 */
public class ThemeNavigationActivity extends Activity implements View.OnClickListener {
    private ProgressBar loadProgress;
    private TextView loadFailView;

    private ThemeDetailModel themeModel;
    /**
     * Set once in onCreate and not reset on retry, so the one-second minimum is measured from
     * launch.
     */
    private long startTime;

    private String themeId;
    private String channel;
    /**
     * 4 for a URI launch and 3 for an extra launch. The value is forwarded to ThemeDetailActivity
     * as "from".
     */
    private int fromType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_navigation);
        loadProgress = findViewById(R.id.load_progress);
        loadFailView = findViewById(R.id.load_fail_msg);
        loadFailView.setOnClickListener(this);

        themeModel = new ThemeDetailModel();
        startTime = System.currentTimeMillis();
        Intent intent = getIntent();
        // With a null intent nothing is loaded and the failure view is never shown.
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                // getQueryParameter returns null when the parameter is absent, and loadTheme then
                // shows the failure view.
                themeId = data.getQueryParameter("themeid");
                fromType = 4;
                channel = "other_facebook_deeplink";

                loadTheme(themeId);
            } else {
                themeId = intent.getStringExtra("themeid");
                fromType = 3;
                channel = "panda_gcm_push";

                loadTheme(themeId);
            }
        }
    }

    private void loadTheme(String themeId) {
        // An empty id fails at once without a request. Tapping the failure message comes back here
        // with the same id.
        if (TextUtils.isEmpty(themeId)){
            loadProgress.setVisibility(View.GONE);
            loadFailView.setVisibility(View.VISIBLE);
            return;
        }
        themeModel.loadThemeDetail(themeId, new GifDataCallback<Response<ThemeDetailHeader>>() {
            @Override
            public void onSuccess(final Response<ThemeDetailHeader> result, boolean isRefresh, boolean hasMore) {
                // Results that arrive after the activity started finishing are dropped.
                if (isFinishing()) return;
                long delta = System.currentTimeMillis() - startTime;
                // Pads the wait up to one second from launch. A result after 300 ms is delayed 700
                // ms; a result after 1500 ms is posted with delay 0.
                long delayTime = delta < 1000 ? 1000 - delta : 0;
                UiThreadHelper.postDelayed(UiThreadHelper.THREAD_UI, new Runnable() {
                    @Override
                    public void run() {
                        ThemeItem theme = result.data.theme;
                        String pkg = theme.packageName;
                        // A null package name, or one that is not installed, takes the download
                        // path.
                        if (pkg != null && LocalThemeManager.isInstalled(pkg, getApplicationContext())) {
                            // 已安装的主题
                            LocalThemeManager.applyTheme(getApplicationContext(), pkg);
                            finish();
                        } else {
                            // 未安装的主题
                            String downloadUrl = theme.downloadUrl;
                            Intent intent = new Intent();
                            intent.putExtra("tid", theme.id);
                            intent.putExtra("downloadUrl", downloadUrl);
                            intent.putExtra("channel", channel);
                            intent.putExtra("from", fromType);
                            intent.setClass(getApplicationContext(), ThemeDetailActivity.class);
                            startActivity(intent);
                            finish();
                        }

                    }
                }, delayTime);
            }

            @Override
            public void onFailure(int errorCode) {
                // The only way to retry from here is tapping loadFailView, which runs onClick.
                loadProgress.setVisibility(View.GONE);
                loadFailView.setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    public void onClick(View view) {
        if (view == loadFailView) {
            loadProgress.setVisibility(View.VISIBLE);
            loadFailView.setVisibility(View.GONE);
            loadTheme(themeId);
        }
    }
}
