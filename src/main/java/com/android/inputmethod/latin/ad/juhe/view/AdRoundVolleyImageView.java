/*
 * Loads a picture by URL through the image loader registered on the ad factory and shows it with
 * rounded corners. Each call records the latest URL. When a bitmap arrives, it is shown only if
 * its URL is still the latest, so a slow older load cannot overwrite a newer picture.
 */
package com.android.inputmethod.latin.ad.juhe.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cmcm.adsdk.BitmapListener;
import com.cmcm.adsdk.CMAdManagerFactory;

/**
 * An image view with rounded corners that loads its picture from a URL (through the app's image
 * loader, so the server setting applies). A later URL replaces a load still under way.
 */
public class AdRoundVolleyImageView extends ImageView {
    private static final float CORNER_DP = 8f;

    /**
     * The URL asked for most recently; bitmaps for any other URL are dropped.
     */
    private String url;

    public AdRoundVolleyImageView(Context context) {
        super(context);
    }

    public AdRoundVolleyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(final String url) {
        this.url = url;
        CMAdManagerFactory.getImageDownloadListener().getBitmap(url, false, new BitmapListener() {
            @Override
            public void onSuccessed(Bitmap bitmap) {
                show(url, bitmap);
            }

            // A failed load leaves the current image as it is.
            @Override
            public void onFailed(String msg) {
            }
        });
    }

    private void show(String loadedUrl, Bitmap bitmap) {
        if (!loadedUrl.equals(url)) {
            return;
        }
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        // The radius is converted from dp to pixels: 8 dp at density 3 is 24 px.
        drawable.setCornerRadius(CORNER_DP * getResources().getDisplayMetrics().density);
        setImageDrawable(drawable);
    }
}
