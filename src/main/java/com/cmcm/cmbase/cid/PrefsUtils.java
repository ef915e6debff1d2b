/*
 * Reads and writes strings in the private "cmbase" preferences file of the given context.
 */
package com.cmcm.cmbase.cid;

import android.content.Context;
import android.content.SharedPreferences;

/** The cid's preferences for a single-process app. */
public class PrefsUtils {
    private static final String NAME = "cmbase";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        // apply changes memory at once and writes the file in the background, unlike
        // MultiProcessPrefs, which commits before it returns.
        prefs(context).edit().putString(key, value).apply();
    }
}
