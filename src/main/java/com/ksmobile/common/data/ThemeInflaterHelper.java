/*
 * Returns a copy of the given inflater bound to the themed context; the base inflater is left
 * unchanged, so callers can keep using both.
 */
package com.ksmobile.common.data;

import android.content.Context;
import android.view.LayoutInflater;

/**
 * Inflaters that build views in a themed context, so the views take the keyboard theme's
 * attributes.
 */
public class ThemeInflaterHelper {
    public static LayoutInflater createInflater(Context themedContext, LayoutInflater base) {
        return base.cloneInContext(themedContext);
    }
}
