package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;

/**
 * STAND-IN for Google Mobile Ads' rewarded video ad (see MobileAds). loadAd answers after a post
 * to the main looper: loaded, or failed with ERROR_CODE_INVALID_REQUEST for an empty ad unit id.
 * show() runs opened, started, completed, rewarded and closed in that order; nothing is drawn.
 */
public class RewardedVideoAd {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener mListener;
    private boolean mLoaded;
    private boolean mDestroyed;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        mListener = listener;
    }

    public void loadAd(final String adUnitId, AdRequest request) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed) {
                    return;
                }
                mLoaded = !TextUtils.isEmpty(adUnitId);
                if (mListener == null) {
                    return;
                }
                if (mLoaded) {
                    mListener.onRewardedVideoAdLoaded();
                } else {
                    mListener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                }
            }
        });
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        RewardedVideoAdListener listener = mListener;
        if (listener != null) {
            // All callbacks run at once inside show(), whereas Google's arrive as the video plays
            // and is closed.
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
            listener.onRewardedVideoCompleted();
            listener.onRewarded(new RewardItem("reward", 1));
            listener.onRewardedVideoAdClosed();
        }
    }

    /**
     * Resume and pause do nothing in this stub, while Google's ad uses them to follow the activity
     * lifecycle.
     */
    public void resume(Context context) {
    }

    public void pause(Context context) {
    }

    public void destroy(Context context) {
        mDestroyed = true;
        mLoaded = false;
        mListener = null;
    }
}
