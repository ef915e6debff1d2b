package com.android.inputmethod.theme;

/**
 * The keyboard's themes: the current one and applying another.
 */
public class ThemeManager {
    private static final ThemeManager INSTANCE = new ThemeManager();

    public static ThemeManager getInstance() {
        return INSTANCE;
    }
}
