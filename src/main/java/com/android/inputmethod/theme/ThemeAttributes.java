/*
 * Binds one context to ThemeManager's drawable lookup, so a theme drawable can be fetched by its
 * resource id alone.
 */
package com.android.inputmethod.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The drawables of the keyboard theme, looked up by resource id in the keyboard's context.
 */
public class ThemeAttributes {
    private final Context context;

    public ThemeAttributes(Context context) {
        this.context = context;
    }

    public Drawable getDrawable(int id) {
        return ThemeManager.getInstance().getDrawable(context, id);
    }
}
