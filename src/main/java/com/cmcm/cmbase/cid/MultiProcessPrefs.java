/*
 * Wraps one named preferences file behind static get and put methods that take no context, using
 * the context given to init.
 */
package com.cmcm.cmbase.cid;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The cid's preferences when several processes of the app share it: every read reloads the file
 * when another process changed it (MODE_MULTI_PROCESS) and every write reaches the file before
 * it returns. init must run first.
 */
public class MultiProcessPrefs {
    private static final String NAME = "cmbase_multi_process";

    private static Context sContext;

    public static void init(Context context) {
        // Until this runs, sContext is null and every get or put throws a NullPointerException.
        sContext = context;
    }

    @SuppressWarnings("deprecation")
    private static SharedPreferences prefs() {
        // Fetched anew on each call rather than kept, because MODE_MULTI_PROCESS checks the file
        // for changes from other processes when the preferences are requested.
        return sContext.getSharedPreferences(NAME, Context.MODE_MULTI_PROCESS);
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }
}
