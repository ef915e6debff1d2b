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

    /** When the search hint was last shown (ms), 0 when never. */
    public static long getLastShownTime() {
        return prefs().getLong("search_hint_shown_time", 0L);
    }

    public static void setLastShownTime(long time) {
        prefs().edit().putLong("search_hint_shown_time", time).apply();
    }

    private static android.content.SharedPreferences prefs() {
        return ServiceLocator.getInstance().getContext()
                .getSharedPreferences("usage_prefs", Context.MODE_PRIVATE);
    }
}
