/*
 * Static helpers that fill ad views from ad data. Each returns without effect on a null view, and
 * each shows a view only when it has content to show it with.
 */
package com.cmcm.adsdk.view;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cmcm.adsdk.BitmapListener;
import com.cmcm.adsdk.CMAdManagerFactory;
import com.cmcm.adsdk.ImageDownloadListener;
import com.cmcm.adsdk.nativead.NativeAd;

public class AdViewHelper {


    /**
     * Shows the view at once and sets the bitmap only if a global image download listener is
     * registered and reports success. With no listener, or on failure, the view stays visible with
     * whatever image it already had.
     */
    public static void loadImage(final ImageView imageView, final String url) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }

        imageView.setVisibility(View.VISIBLE);

        ImageDownloadListener imageDownloadListener = CMAdManagerFactory.getImageDownloadListener();
        if (imageDownloadListener != null) {
            imageDownloadListener.getBitmap(url, false, new BitmapListener() {
                @Override
                public void onSuccessed(final Bitmap bitmap) {
                    imageView.setImageBitmap(bitmap);
                }

                @Override
                public void onFailed(String msg) {

                }
            });
        }
    }

    /**
     * A negative rating returns early without touching visibility, so a bar hidden beforehand
     * stays hidden. Zero and above are shown.
     */
    public static void setRating(RatingBar ratingBar, float rating) {
        if (ratingBar == null) {
            return;
        }

        if (rating < 0) {
            return;
        }

        ratingBar.setVisibility(View.VISIBLE);
        ratingBar.setRating(rating);

    }

    /**
     * Prefers primaryText, falls back to secondaryText, and hides the view with GONE when both are
     * null or empty. For example, primary "" and secondary "Free" shows "Free".
     */
    public static void setTextOrHide(TextView textView, final CharSequence primaryText, final CharSequence secondaryText) {
        if (textView == null) {
            return;
        }

        final CharSequence text;
        if (TextUtils.isEmpty(primaryText)) {
            if (TextUtils.isEmpty(secondaryText)) {
                textView.setVisibility(View.GONE);
                return;
            } else {
                text = secondaryText;
            }

        } else {
            text = primaryText;
        }

        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
    }



    /**
     * Passes the ad and its container to the media view. A null view or a null ad is ignored.
     */
    public static void bindAd(CMMediaView mediaView, NativeAd ad, View container) {
        if (mediaView == null || ad == null) {
            return;
        }
        mediaView.setAd(ad, container);
    }

}
