package com.ksmobile.keyboard.commonutils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Shared handlers: 0 is the UI thread, any other value one background thread.
 */
public class HandlerUtils {
    public static final int UI = 0;

    private static final Handler sUiHandler = new Handler(Looper.getMainLooper());
    private static Handler sWorkHandler;

    public static synchronized Handler getHandler(int which) {
        if (which == UI) {
            return sUiHandler;
        }
        if (sWorkHandler == null) {
            HandlerThread thread = new HandlerThread("handler-utils");
            thread.start();
            sWorkHandler = new Handler(thread.getLooper());
        }
        return sWorkHandler;
    }
}
