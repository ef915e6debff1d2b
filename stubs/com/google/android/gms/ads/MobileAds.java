package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * STAND-IN for Google Mobile Ads (an ad service, not rebuilt): hands out a plain rewarded video
 * ad that loads after a post to the main looper and draws nothing.
 */
public class MobileAds {
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // This returns a new ad on each call, unlike Google's, which returns a singleton.
        return new RewardedVideoAd();
    }
}
