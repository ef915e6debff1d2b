package com.android.inputmethod.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The keyboard's themes: the current one and applying another.
 */
public class ThemeManager {
    private static final ThemeManager INSTANCE = new ThemeManager();

    /** Package of the theme the keyboard draws with; null for the default theme. */
    private volatile String currentTheme;

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public boolean isDefaultTheme() {
        return currentTheme == null;
    }

    /** The default theme's drawable of that id (the app's own resource). */
    public Drawable getDrawable(Context context, int resId) {
        return context.getResources().getDrawable(resId, context.getTheme());
    }
}
