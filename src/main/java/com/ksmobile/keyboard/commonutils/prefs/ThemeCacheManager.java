/*
 * Maps a theme's package name to its name in the "theme_cache" SharedPreferences, reached through
 * the ServiceLocator context. putTheme adds or overwrites an entry, and removeTheme drops it.
 */
package com.ksmobile.keyboard.commonutils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.ksmobile.keyboard.commonutils.ServiceLocator;

/**
 * What the keyboard keeps of the themes it applied (their names by package), so it need not read
 * a theme package again; an uninstalled theme is dropped.
 */
public class ThemeCacheManager {
    /**
     * Eager singleton without state; all data lives in the preferences file.
     */
    private static final ThemeCacheManager INSTANCE = new ThemeCacheManager();

    public static ThemeCacheManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return ServiceLocator.getInstance().getContext()
                .getSharedPreferences("theme_cache", Context.MODE_PRIVATE);
    }

    public void putTheme(String packageName, String name) {
        // The package name is the key, so storing the same package again replaces its name.
        prefs().edit().putString(packageName, name).apply();
    }

    public void removeTheme(String packageName) {
        // Removing a package that was never stored changes nothing.
        prefs().edit().remove(packageName).apply();
    }
}
