/*
 * Classifies native ads by their ad type name string, grouping several key variants under each
 * network check. The NativeAd overloads read getAdTypeName and compare it with these keys,
 * directly or by delegating to the String overloads.
 */
package com.cmcm.adsdk.util;

import android.text.TextUtils;

import com.cmcm.adsdk.nativead.NativeAd;

public class UniversalAdUtils {
    public static final String KEY_MP_L = "mp_l";
    public static final String KEY_MP_H = "mp_h";
    public static final String KEY_AB_L = "ab_l";
    public static final String KEY_AB_H = "ab_h";
    public static final String KEY_AB_XL = "ab_xl";
    public static final String KEY_AB_XH = "ab_xh";
    public static final String KEY_AB_X = "ab_x";
    public static final String KEY_AB_B = "ab_b";
    public static final String KEY_ALT_H = "alt_h";
    public static final String KEY_ALT = "alt";
    public static final String KEY_ALTI_H = "alti_h";
    public static final String KEY_ALTI = "alti";
    public static final String KEY_BRAND = "cm_brand";
    public static final String KEY_FB_H_MEDIA = "fb_b";
    public static final String KEY_MPB = "mpb";
    public static final String KEY_FULLSCREEN = "cm_fuscreen";
    public static final String KEY_VK = "vk";
    public static final String KEY_YEAH_MOBI = "yeah";
    public static final String KEY_BAT_MOBI = "bm";

    public static boolean isFullscreenAd(NativeAd nativeAd){
        // TextUtils.equals accepts a null type name, but nativeAd itself must be non-null.
        return TextUtils.equals(nativeAd.getAdTypeName(), KEY_FULLSCREEN);
    }

    public static boolean isAdMobAd(NativeAd nativeAd) {
        return isAdMobAd(nativeAd.getAdTypeName());
    }

    /**
     * Matches "ab" plus the six ab_ keys. Calling equals on the argument means a null name throws
     * NullPointerException, while the TextUtils.equals checks elsewhere return false.
     */
    public static boolean isAdMobAd(String adTypeName) {
        return adTypeName.equals("ab") || adTypeName.equals(KEY_AB_L) || adTypeName.equals
                (KEY_AB_H) || adTypeName.equals(KEY_AB_XL) || adTypeName.equals(KEY_AB_XH) || adTypeName.equals
                (KEY_AB_X) || adTypeName.equals(KEY_AB_B);
    }

    public static boolean isFacebookAd(String adTypeName) {
        // All four comparisons use TextUtils.equals, so a null name simply returns false.
        return TextUtils.equals(adTypeName, "fb") || TextUtils.equals(adTypeName,
                "fb_l") || TextUtils.equals(adTypeName, KEY_FB_H_MEDIA) || TextUtils
                .equals(adTypeName, "fb_h");
    }

    public static boolean isMopubAd(String adTypeName) {
        // Only the first comparison tolerates null. If it fails, the later equals calls run on
        // adTypeName itself, so a null name throws.
        return TextUtils.equals(adTypeName, "mp") || adTypeName.equals(KEY_MP_H) || adTypeName.equals
                (KEY_MP_L);
    }

    public static boolean isPicksAds(String adTypeName) {
        return TextUtils.equals(adTypeName, "cm");
    }

    public static boolean isAltamobAds(String adTypeName) {
        // As with isMopubAd, a null name passes the first check and then throws on the second.
        return TextUtils.equals(adTypeName, KEY_ALT) || adTypeName.equals(KEY_ALT_H) ||
                adTypeName.equals(KEY_ALTI_H) || adTypeName.equals(KEY_ALTI);
    }

    public static boolean isMobvistaAds(String adTypeName) {
        // "mv" is the key type the Mintegral-backed adapter reports.
        return TextUtils.equals(adTypeName, "mv");
    }

    public static boolean isYahooAd(String adTypeName) {
        return TextUtils.equals(adTypeName, "yh");
    }

    public static boolean isDownLoadAd(NativeAd nativeAd) {
        // A null ad returns false instead of throwing.
        return nativeAd != null && nativeAd.isDownLoadApp();
    }
}
