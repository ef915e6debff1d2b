/*
 * Shows a theme that is not installed and sends the user to its download page. onCreate reads the
 * extras and binds the header with the theme id. It enables the download button only when a
 * download address came with the intent. onClick then opens that address with the channel appended
 * as the referrer query.
 */
package com.cmcm.keyboard.theme;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cmcm.keyboard.theme.view.ThemeDetailHeaderView;

/**
 * Detail page of a theme that is not installed: its header and a button opening its download page.
 * Extras: "tid" theme id, "downloadUrl", "channel" (the referrer), "from" (3 push, 4 deep link).
 */
public class ThemeDetailActivity extends Activity implements View.OnClickListener {
    private String downloadUrl;
    private String channel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_detail);
        Intent intent = getIntent();
        downloadUrl = intent.getStringExtra("downloadUrl");
        channel = intent.getStringExtra("channel");
        ((ThemeDetailHeaderView) findViewById(R.id.header_view)).bindTheme(intent.getStringExtra("tid"));
        View downloadButton = findViewById(R.id.download_btn);
        // A disabled button takes no taps, so the URL in onClick is built only when an address was
        // given.
        downloadButton.setEnabled(!TextUtils.isEmpty(downloadUrl));
        downloadButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The referrer value is itself a query, so its '=' is written as %3D; channel "push"
        // yields "&referrer=utm_source%3Dpush".
        String url = downloadUrl + "&referrer=utm_source%3D" + channel;
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
