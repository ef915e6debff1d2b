/*
 * Writes debug logs only while ServiceLocator.DEBUG is on at the call.
 */
package com.ksmobile.keyboard.commonutils;

import android.util.Log;

public class LogUtils {
    public static void d(String tag, String msg) {
        if (ServiceLocator.DEBUG) {
            Log.d(tag, msg);
        }
    }
}
