/*
 * An ImageView that, given an ad, loads the ad's cover url into itself through AdViewHelper and
 * then registers the given container, not the image, with the ad.
 */
package com.cmcm.adsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.cmcm.adsdk.nativead.NativeAd;

/** Shows a native ad's cover; the ad's container takes the ad's clicks and impression. */
public class CMMediaView extends ImageView {

    public CMMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAd(NativeAd ad, View container) {
        AdViewHelper.loadImage(this, ad.getAdCoverImageUrl());
        ad.registerViewForInteraction(container);
    }
}
