/*
 * Builds the context that ContextWrapper receives before the superclass constructor runs. It reads
 * the base's configuration and, only when the font scale differs from 1, swaps in a configuration
 * context whose scale is 1.
 */
package app.base.context.wrapper;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

/**
 * The context of the app's purchase screens: the system font scale is left out (scale 1), so
 * their price lines, sized in dp, keep their layout at any font size.
 */
public class BaseContextWrapper extends ContextWrapper {
    public BaseContextWrapper(Context base) {
        super(withDefaultFontScale(base));
    }

    private static Context withDefaultFontScale(Context base) {
        Configuration configuration = base.getResources().getConfiguration();
        // When the scale is already 1, the base itself is wrapped, so no extra context is created.
        if (configuration.fontScale == 1f) {
            return base;
        }
        Configuration fixed = new Configuration(configuration);
        fixed.fontScale = 1f;
        return base.createConfigurationContext(fixed);
    }
}
