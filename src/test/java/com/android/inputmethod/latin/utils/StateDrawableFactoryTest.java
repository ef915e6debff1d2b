/*
 * Checks StateDrawableFactory under the default theme and under another applied theme, comparing
 * centre pixels of real bitmaps drawn in Robolectric's native graphics mode. Under the default
 * theme the red-dot drawable matches the packaged one whatever colour is requested. The hide icon
 * draws its pressed state more faintly than its normal state, and a themed state drawable resolves
 * to a bitmap. Once another theme is applied, the red dot takes the requested colour, and the
 * finally block restores the default theme so later tests start from it.
 */
package com.android.inputmethod.latin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.android.inputmethod.latin.R;
import com.android.inputmethod.theme.ThemeAttributes;
import com.android.inputmethod.theme.ThemeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StateDrawableFactoryTest {

    /**
     * Samples the middle pixel and assumes the drawable is a BitmapDrawable; any other drawable
     * makes the cast throw.
     */
    private static int centre(Drawable d) {
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    public void defaultThemeKeepsArtOtherThemesTintItPressedStateIsDimmed() {
        Context context = RuntimeEnvironment.getApplication();
        StateDrawableFactory factory = StateDrawableFactory.getInstance();
        // the default theme gives its own drawable untouched, whatever the colour
        assertEquals(centre(context.getDrawable(R.drawable.reddot_themeicon)),
                centre(factory.getReddotDrawable(context, 0xFF00FF00)));

        // The pressed and normal states are read by setting the state on the list and then
        // inspecting its current child.
        StateListDrawable hide = (StateListDrawable) factory.getHideIconDrawable(context);
        hide.setState(new int[]{android.R.attr.state_pressed});
        // An alpha of 153 out of 255 means the pressed icon is drawn at 60 percent opacity.
        assertEquals(153, hide.getCurrent().getAlpha());
        // An empty state array selects the normal state, which is fully opaque.
        hide.setState(new int[0]);
        assertEquals(255, hide.getCurrent().getAlpha());

        assertTrue(factory.createStateDrawableFromTheme(new ThemeAttributes(context),
                R.drawable.icon_suggestion_hide).getCurrent() instanceof BitmapDrawable);

        // another theme tints the art with the colour it is given
        ThemeManager.getInstance().applyTheme(context, "com.example.theme", false);
        // Green has to come back exactly at the centre pixel, which shows that the art is tinted
        // rather than kept as shipped.
        try {
            assertEquals(0xFF00FF00, centre(factory.getReddotDrawable(context, 0xFF00FF00)));
        } finally {
            ThemeManager.getInstance().resetToDefault(context);
        }
    }
}
