/*
 * A lazily created singleton that turns drawables into StateListDrawables whose pressed state is
 * the same image at alpha 153, which is 60 percent of 255, and offers copy, fade and tint helpers.
 * Icons come from ThemeManager and are tinted only when the current theme is not the default one.
 * updateHideIcon stores the hide icon color in shared state and getHideIconDrawable reuses it, so
 * the color applied depends on the most recent update.
 */
package com.android.inputmethod.latin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;

import com.android.inputmethod.latin.R;
import com.android.inputmethod.theme.ThemeAttributes;
import com.android.inputmethod.theme.ThemeManager;

/**
 * Utility to build drawables with a pressed state.
 */
public final class StateDrawableFactory {
    /**
     * Starts at 0, so calling getHideIconDrawable before any updateHideIcon tints with color 0 on
     * a non-default theme.
     */
    private int hideIconColor;
    /**
     * Holds the drawable built by the most recent updateHideIcon.
     */
    private StateListDrawable stateDrawable;
    private static StateDrawableFactory instance;

    private StateDrawableFactory() {
        hideIconColor = 0;
    }

    public static StateDrawableFactory getInstance() {
        if (instance == null) {
            instance = new StateDrawableFactory();
        }
        return instance;
    }

    /**
     * Returns null when the theme has no drawable for the given id.
     */
    public StateListDrawable createStateDrawableFromTheme(ThemeAttributes ta, int id) {
        final Drawable src = ta.getDrawable(id);
        return createPressableStateDrawable(src);
    }

    /**
     * mutate keeps later alpha or filter changes from reaching other drawables that share the same
     * state; when there is no constant state, src itself is mutated and returned.
     */
    public Drawable copyDrawable(final Drawable src) {
        if (src == null) {
            return null;
        }
        // Use a new instance from the constant state when there is one, then mutate it.
        final Drawable.ConstantState cs = src.getConstantState();
        final Drawable dest = (cs != null) ? cs.newDrawable() : src;
        return dest.mutate();
    }

    /**
     * Only a BitmapDrawable is redrawn into a new ARGB_8888 bitmap at the given alpha, from 0 to
     * 255; any other drawable is returned unchanged.
     */
    public Drawable withAlpha(Drawable drawable, int alpha) {
        if (drawable instanceof BitmapDrawable) {
            final Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            final Paint paint = new Paint();
            paint.setAlpha(alpha);
            canvas.drawBitmap(((BitmapDrawable) drawable).getBitmap(), 0, 0, paint);
            drawable = new BitmapDrawable(bitmap);
        }
        return drawable;
    }

    /**
     * The theme's drawable is returned as loaded, without a copy, unless it must be tinted; a
     * color of 0 also means no tint.
     */
    public Drawable getReddotDrawable(Context context, int color) {
        boolean isDefaultTheme = ThemeManager.getInstance().isDefaultTheme();
        Drawable src = ThemeManager.getInstance().getDrawable(context, R.drawable.reddot_themeicon);

        if (!isDefaultTheme && color != 0) {
            return tintDrawable(context, src, color);
        }

        return src;
    }

    public Drawable getHideIconDrawable(Context context) {
        Drawable src = copyDrawable(ThemeManager.getInstance()
                .getDrawable(context, R.drawable.icon_suggestion_hide));
        boolean isDefaultTheme = ThemeManager.getInstance().isDefaultTheme();

        if (!isDefaultTheme) {
            src = tintDrawable(context, src, hideIconColor);
        }

        return createPressableStateDrawable(src);
    }

    public Drawable updateHideIcon(Context context, int color) {
        boolean isDefaultTheme = ThemeManager.getInstance().isDefaultTheme();
        hideIconColor = color;
        Drawable src = copyDrawable(ThemeManager.getInstance().getDrawable(context, R.drawable.icon_suggestion_hide));
        if (!isDefaultTheme) {
            src = tintDrawable(context, src, color);
        }
        stateDrawable = createPressableStateDrawable(src);
        return stateDrawable;
    }

    /**
     * Two separate copies keep the pressed alpha off the normal state, and before Lollipop the
     * alpha is baked into a new bitmap instead of set with setAlpha. The pressed entry is added
     * first because a StateListDrawable uses the first matching entry, and the empty state set
     * matches every state. A null input gives null.
     */
    public StateListDrawable createPressableStateDrawable(Drawable drawable) {
        StateListDrawable stateDrawable = new StateListDrawable();
        Drawable bg = copyDrawable(drawable);
        Drawable bgPressed = copyDrawable(drawable);
        if (bg != null && bgPressed != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                bgPressed = withAlpha(bgPressed, 153);
            } else {
                bgPressed.setAlpha(153);
            }
            stateDrawable.addState(new int[]{android.R.attr.state_pressed}, bgPressed);
            stateDrawable.addState(new int[]{}, bg);
            return stateDrawable;
        }
        return null;
    }

    public Drawable tintDrawable(Context context, Drawable drawable, int color) {
        // SRC_IN keeps the bitmap's alpha shape and fills it with the given color; a drawable that
        // is not a BitmapDrawable comes back untinted.
        if (drawable instanceof BitmapDrawable) {
            final Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            final Paint paint = new Paint();
            ColorFilter colorFilter = new PorterDuffColorFilter(
                    color, PorterDuff.Mode.SRC_IN);
            paint.setColorFilter(colorFilter);
            canvas.drawBitmap(((BitmapDrawable) drawable).getBitmap(), 0, 0, paint);
            drawable = new BitmapDrawable(context.getResources(), bitmap);
        }
        return drawable;
    }
}
