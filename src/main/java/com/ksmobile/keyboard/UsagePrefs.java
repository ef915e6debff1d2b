package com.ksmobile.keyboard;

import android.content.Context;

import com.ksmobile.keyboard.commonutils.ServiceLocator;

/**
 * Usage records kept in the app's preferences.
 */
public class UsagePrefs {
    private static Context sContext;

    /** Set by the start; SettingsManager falls back to it. */
    public static void setContext(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }
}
