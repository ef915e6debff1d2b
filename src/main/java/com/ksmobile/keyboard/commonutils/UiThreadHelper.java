/*
 * Posts runnables to the main thread's Handler after a delay; thread 0 is the only target the code
 * accepts.
 */
package com.ksmobile.keyboard.commonutils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on a chosen thread; thread 0 is the UI thread.
 */
public class UiThreadHelper {
    public static final int THREAD_UI = 0;

    /**
     * Created when the class loads and bound to the main Looper, so posted work always runs on the
     * UI thread.
     */
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    public static void postDelayed(int thread, Runnable runnable, long delayMillis) {
        // Any other thread number fails at once and posts nothing.
        if (thread != THREAD_UI) {
            throw new IllegalArgumentException("unknown thread " + thread);
        }
        UI_HANDLER.postDelayed(runnable, delayMillis);
    }
}
