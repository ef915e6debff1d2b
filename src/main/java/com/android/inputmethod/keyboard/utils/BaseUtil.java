/*
 * Two small helpers: a per-device lookup in a string-array resource, and a ready-made spinning
 * animation.
 */
package com.android.inputmethod.keyboard.utils;

import android.content.res.Resources;
import android.os.Build;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class BaseUtil {

    /**
     * The device's entry of a "hardware,value" string array: the value listed for this device's
     * hardware name, or defaultValue when the device is not listed.
     */
    public static String getArrayValue(Resources res, int arrayResId, String defaultValue) {
        for (String entry : res.getStringArray(arrayResId)) {
            int comma = entry.indexOf(',');
            // comma > 0 skips entries that have no hardware part. Only the first comma splits an
            // entry, so "hw,a,b" on hardware "hw" returns "a,b".
            if (comma > 0 && entry.substring(0, comma).equals(Build.HARDWARE)) {
                return entry.substring(comma + 1);
            }
        }
        return defaultValue;
    }

    /** A spinner turn: one full turn around the view's centre per second, repeated until cleared. */
    public static Animation createRotateAnimation() {
        RotateAnimation animation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        // INFINITE keeps it turning until the view clears the animation, and the linear
        // interpolator keeps the speed even, so the loop shows no pause.
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }
}
