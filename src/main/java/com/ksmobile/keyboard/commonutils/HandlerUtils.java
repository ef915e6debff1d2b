/*
 * Hands out fixed handlers from a one-slot array.
 */
package com.ksmobile.keyboard.commonutils;

import android.os.Handler;
import android.os.Looper;

/**
 * Shared handlers by number; 0 is the UI thread, the only one the app uses.
 */
public class HandlerUtils {
    private static final Handler[] HANDLERS = {new Handler(Looper.getMainLooper())};

    public static Handler getHandler(int which) {
        // Any value of which other than 0 throws ArrayIndexOutOfBoundsException.
        return HANDLERS[which];
    }
}
