package com.ksmobile.common.imageloader.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Outline;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.ksmobile.common.http.HttpManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;

/**
 * An image view with rounded corners that loads its picture from a url off the main thread;
 * only the last url asked for is shown.
 */
public class RoundRectGlideImageView extends ImageView {
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2);

    private float cornerRadius;
    private String url;

    public RoundRectGlideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
            }
        });
        setClipToOutline(true);
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        invalidateOutline();
    }

    public void setImageUrl(String imageUrl) {
        if (TextUtils.equals(url, imageUrl)) {
            return;
        }
        url = imageUrl;
        setImageDrawable(null);
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        LOADER.execute(() -> {
            Request request = new Request.Builder().url(HttpManager.resolveUrl(imageUrl)).build();
            try (Response response = HttpManager.getInstance().getClient().newCall(request).execute()) {
                Bitmap bitmap = response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                post(() -> {
                    if (bitmap != null && TextUtils.equals(url, imageUrl)) {
                        setImageBitmap(bitmap);
                    }
                });
            } catch (Exception e) {
                // no picture: the view stays empty
            }
        });
    }

    @Override
    public void setImageResource(int resId) {
        url = null;
        super.setImageResource(resId);
    }
}
