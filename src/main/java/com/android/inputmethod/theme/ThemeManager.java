package com.android.inputmethod.theme;

import android.content.Context;

import com.ksmobile.common.data.api.theme.entity.LocalThemeItem;
import com.ksmobile.keyboard.commonutils.prefs.CommonPrefs;
import com.ksmobile.keyboard.commonutils.prefs.ThemeCacheManager;

import cmcm.commercial.LocalThemeParser;

/**
 * The keyboard's themes: the current one and applying another.
 */
public class ThemeManager {
    public static final int RESULT_OK = 0;
    /** The package is not an installed theme. */
    public static final int RESULT_NOT_THEME = 2;

    private static final ThemeManager INSTANCE = new ThemeManager();

    /** Package of the theme the keyboard draws with; null for the default theme. */
    private volatile String currentTheme;

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    /**
     * Makes the theme package the keyboard's theme. With verify, only an installed theme package
     * is taken. The caller stores it as the current theme (CommonPrefs) and tells the keyboard.
     */
    public int applyTheme(Context context, String packageName, boolean verify) {
        LocalThemeItem item = LocalThemeParser.parse(context, packageName);
        if (verify && item == null) {
            return RESULT_NOT_THEME;
        }
        currentTheme = packageName;
        if (item != null) {
            ThemeCacheManager.getInstance().putTheme(packageName, item.name);
        }
        return RESULT_OK;
    }

    /** Back to the default theme, also as the stored current theme. */
    public void resetToDefault(Context context) {
        currentTheme = null;
        CommonPrefs.getInstance().setCurrentTheme(null);
    }

    /** Takes the stored current theme again. */
    public void reloadTheme(Context context) {
        currentTheme = CommonPrefs.getInstance().getCurrentTheme();
    }
}
