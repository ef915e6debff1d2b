/*
 * Clips itself to a rounded outline and fetches its picture as a bitmap through the ad SDK's image
 * downloader. The url field is the only load state. setImageUrl records it before loading, a
 * result is applied only while it still matches, and setImageResource clears it.
 */
package com.ksmobile.common.imageloader.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.cmcm.adsdk.BitmapListener;
import com.cmcm.adsdk.CMAdManagerFactory;

/**
 * An image view with rounded corners that loads its picture from a url through the app's image loader;
 * only the last url asked for is shown.
 */
public class RoundRectGlideImageView extends ImageView {
    private float cornerRadius;
    private String url;

    public RoundRectGlideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Read at every outline request, which is why setCornerRadius calls
                // invalidateOutline for a change to show.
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
        // Clears the previous picture at once, so a reused view shows nothing rather than an old
        // image while loading.
        setImageDrawable(null);
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        CMAdManagerFactory.getImageDownloadListener().getBitmap(imageUrl, false, new BitmapListener() {
            @Override
            public void onSuccessed(Bitmap bitmap) {
                // The view may have been given another url or a resource in the meantime; if so,
                // this bitmap is dropped.
                if (TextUtils.equals(url, imageUrl)) {
                    setImageBitmap(bitmap);
                }
            }

            @Override
            public void onFailed(String msg) {
                // no picture: the view stays empty
            }
        });
    }

    @Override
    public void setImageResource(int resId) {
        // Also lets a later setImageUrl with the former url load again instead of returning early.
        url = null;
        super.setImageResource(resId);
    }
}
