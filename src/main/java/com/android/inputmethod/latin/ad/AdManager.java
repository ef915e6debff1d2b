package com.android.inputmethod.latin.ad;

import android.content.Context;

/**
 * The keyboard's ads. The idle ad is made, and starts loading, the first time it is asked for.
 */
public class AdManager {
    private final Context mContext;
    private IdleAd mIdleAd;

    public AdManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public IdleAd getIdleAd() {
        if (mIdleAd == null) {
            mIdleAd = new IdleAd(mContext);
        }
        return mIdleAd;
    }
}
