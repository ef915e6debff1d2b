/*
 * Owns one IdleAd per keyboard service and builds it on the application context, so the ad does
 * not hold on to the service.
 */
package com.android.inputmethod.latin.ad;

import android.content.Context;

/**
 * The keyboard's ads. The idle ad starts loading when the keyboard service starts, so that one is
 * ready by the time the keyboard sits idle.
 */
public class AdManager {
    private final IdleAd mIdleAd;

    public AdManager(Context context) {
        mIdleAd = new IdleAd(context.getApplicationContext());
    }

    public IdleAd getIdleAd() {
        return mIdleAd;
    }
}
