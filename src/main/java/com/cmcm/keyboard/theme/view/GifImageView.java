/*
 * Keeps the last requested URL and compares it when a bitmap arrives, so only the newest request
 * may set the picture.
 */
package com.cmcm.keyboard.theme.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cmcm.adsdk.BitmapListener;
import com.cmcm.adsdk.CMAdManagerFactory;

/**
 * An image view that loads its picture from a URL (the first frame of a GIF) through the app's
 * image loader. A view reused for another URL drops the answer of the earlier one.
 */
public class GifImageView extends ImageView {
    private String url;

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(final String url) {
        // Asking again for the URL already set does nothing, so rebinding the same item neither
        // blanks nor reloads it. url must not be null.
        if (url.equals(this.url)) {
            return;
        }
        this.url = url;
        // Clears the old picture at once, so a reused view does not show the previous item's image
        // while the new one loads.
        setImageDrawable(null);
        CMAdManagerFactory.getImageDownloadListener().getBitmap(url, false, new BitmapListener() {
            @Override
            public void onSuccessed(Bitmap bitmap) {
                // Compares against the field, which a later setImageUrl call may have changed, so
                // an older answer is ignored.
                if (url.equals(GifImageView.this.url)) {
                    setImageBitmap(bitmap);
                }
            }

            @Override
            public void onFailed(String msg) {
                // no picture: the view stays empty
            }
        });
    }
}
