package com.ksmobile.keyboard.commonutils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.ksmobile.keyboard.commonutils.ServiceLocator;

/**
 * The app's common preferences.
 */
public class CommonPrefs {
    private static final CommonPrefs INSTANCE = new CommonPrefs();

    public static CommonPrefs getInstance() {
        return INSTANCE;
    }

    /** Package of the current keyboard theme; null for the default theme. */
    public String getCurrentTheme() {
        return prefs().getString("current_theme", null);
    }

    public void setCurrentTheme(String packageName) {
        prefs().edit().putString("current_theme", packageName).apply();
    }

    private SharedPreferences prefs() {
        return ServiceLocator.getInstance().getContext()
                .getSharedPreferences("common_prefs", Context.MODE_PRIVATE);
    }
}
