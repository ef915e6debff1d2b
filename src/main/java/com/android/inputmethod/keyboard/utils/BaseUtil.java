package com.android.inputmethod.keyboard.utils;

import android.content.res.Resources;
import android.os.Build;

public class BaseUtil {

    /**
     * The device's entry of a "hardware,value" string array: the value listed for this device's
     * hardware name, or defaultValue when the device is not listed.
     */
    public static String getArrayValue(Resources res, int arrayResId, String defaultValue) {
        for (String entry : res.getStringArray(arrayResId)) {
            int comma = entry.indexOf(',');
            if (comma > 0 && entry.substring(0, comma).equals(Build.HARDWARE)) {
                return entry.substring(comma + 1);
            }
        }
        return defaultValue;
    }
}
