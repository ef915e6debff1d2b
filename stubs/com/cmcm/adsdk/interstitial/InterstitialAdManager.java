package com.cmcm.adsdk.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * STAND-IN for the in-house ad SDK's interstitial ad service (not rebuilt): one full-screen ad
 * for a placement. loadAd answers after a post to the main looper: loaded, or failed with
 * ERROR_NO_PLACEMENT for an empty placement id. showAd runs displayed then dismissed on a loaded
 * ad; nothing is drawn.
 */
public class InterstitialAdManager {
    public static final int ERROR_NO_PLACEMENT = 1;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mPlacementId;
    private InterstitialAdCallBack mCallBack;
    private boolean mReady;
    private boolean mDestroyed;

    public InterstitialAdManager(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setInterstitialCallBack(InterstitialAdCallBack callBack) {
        mCallBack = callBack;
    }

    public void loadAd() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed) {
                    return;
                }
                mReady = !TextUtils.isEmpty(mPlacementId);
                if (mCallBack == null) {
                    return;
                }
                if (mReady) {
                    mCallBack.onAdLoaded();
                } else {
                    mCallBack.onAdLoadFailed(ERROR_NO_PLACEMENT);
                }
            }
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public void showAd() {
        if (!mReady) {
            return;
        }
        mReady = false;
        InterstitialAdCallBack callBack = mCallBack;
        if (callBack != null) {
            callBack.onAdDisplayed();
            callBack.onAdDismissed();
        }
    }

    public void destroy() {
        mDestroyed = true;
        mReady = false;
        mCallBack = null;
    }
}
