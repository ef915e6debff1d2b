/*
 * Keeps a lazily made main-looper Handler and a private token per pool number, both created
 * together under the class lock.
 */
package com.ksmobile.keyboard.commonutils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;

/**
 * Main-thread handlers chosen by number. What is posted through postDelayed carries its pool's
 * token, so clear(pool) drops exactly that.
 */
public class HandlerPool {
    private static final SparseArray<Handler> sHandlers = new SparseArray<>();
    private static final SparseArray<Object> sTokens = new SparseArray<>();

    public static synchronized Handler getHandler(int pool) {
        Handler handler = sHandlers.get(pool);
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
            sHandlers.put(pool, handler);
            sTokens.put(pool, new Object());
        }
        return handler;
    }

    public static void postDelayed(int pool, Runnable runnable, long delayMillis) {
        Handler handler = getHandler(pool);
        // postAtTime counts uptime, so time the device spends asleep does not count toward the
        // delay.
        handler.postAtTime(runnable, token(pool), SystemClock.uptimeMillis() + delayMillis);
    }

    public static void clear(int pool) {
        // getHandler runs first, so the token exists; a null token would drop everything on that
        // handler. Runnables posted straight on getHandler(pool) carry no token and stay.
        getHandler(pool).removeCallbacksAndMessages(token(pool));
    }

    private static synchronized Object token(int pool) {
        return sTokens.get(pool);
    }
}
