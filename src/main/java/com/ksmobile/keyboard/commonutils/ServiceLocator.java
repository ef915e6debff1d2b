/*
 * Static singleton created by init and read through getInstance, which returns null until init has
 * run.
 */
package com.ksmobile.keyboard.commonutils;

import android.content.Context;

/**
 * Holds the application context for code that has no context of its own. The start sets it.
 */
public class ServiceLocator {
    public static boolean DEBUG = false;

    private static ServiceLocator sInstance;

    private final Context mContext;

    private ServiceLocator(Context context) {
        // Only the application context is kept, so passing an activity does not hold on to it.
        mContext = context.getApplicationContext();
    }

    public static synchronized void init(Context context) {
        // Each call replaces the instance; callers still holding the old one keep its context.
        sInstance = new ServiceLocator(context);
    }

    public static ServiceLocator getInstance() {
        return sInstance;
    }

    public Context getContext() {
        return mContext;
    }

    public Context getApplicationContext() {
        return mContext;
    }

    /** Billing is on wherever the app runs; there is no build that leaves it out. */
    public static boolean isBillingDisabled() {
        return false;
    }
}
