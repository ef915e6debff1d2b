package com.android.inputmethod.latin.ad.juhe.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ksmobile.common.http.HttpManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * An image view with rounded corners that loads its picture from a URL (through the app's HTTP
 * client, so the server setting applies). A later URL replaces a load still under way.
 */
public class AdRoundVolleyImageView extends ImageView {
    private static final float CORNER_DP = 8f;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String url;

    public AdRoundVolleyImageView(Context context) {
        super(context);
    }

    public AdRoundVolleyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(final String url) {
        this.url = url;
        Request request = new Request.Builder().url(HttpManager.resolveUrl(url)).build();
        HttpManager.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    final Bitmap bitmap = response.isSuccessful()
                            ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                    if (bitmap != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                show(url, bitmap);
                            }
                        });
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

    private void show(String loadedUrl, Bitmap bitmap) {
        if (!loadedUrl.equals(url)) {
            return;
        }
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        drawable.setCornerRadius(CORNER_DP * getResources().getDisplayMetrics().density);
        setImageDrawable(drawable);
    }
}
