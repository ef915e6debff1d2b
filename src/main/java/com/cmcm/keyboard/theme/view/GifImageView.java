package com.cmcm.keyboard.theme.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ksmobile.common.http.HttpManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * An image view that loads its picture from a URL (the first frame of a GIF). A view reused for
 * another URL drops the answer of the earlier one.
 */
public class GifImageView extends ImageView {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private String url;

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(final String url) {
        if (url.equals(this.url)) {
            return;
        }
        this.url = url;
        setImageDrawable(null);
        Request request = new Request.Builder().url(HttpManager.resolveUrl(url)).build();
        HttpManager.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // no picture: the view stays empty
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] bytes = response.body().bytes();
                final Bitmap bitmap = response.isSuccessful()
                        ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : null;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null && url.equals(GifImageView.this.url)) {
                            setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
}
