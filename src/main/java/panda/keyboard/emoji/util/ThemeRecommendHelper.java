/*
 * Allows at most one automatic launch of the theme store screen, guarded by a private preference
 * flag. The screen is named by a string, so no class reference is needed. The launch also stamps
 * CommonPrefs' last prompt time. Nothing here detects idleness: the caller decides when to call,
 * and every call after the first launch returns at once.
 */
package panda.keyboard.emoji.util;

import android.content.Context;
import android.content.Intent;

import com.ksmobile.keyboard.commonutils.prefs.CommonPrefs;

/**
 * Recommends the theme store once: the first time the keyboard sits idle, the store opens.
 */
public class ThemeRecommendHelper {
    /** The theme store's screen, named by class so this module does not depend on it. */
    public static final String THEME_HOME = "com.cmcm.keyboard.theme.ThemeHomeActivity";
    private static final String PREFS = "theme_recommend";
    private static final String KEY_SHOWN = "shown";

    private static final ThemeRecommendHelper sInstance = new ThemeRecommendHelper();

    public static ThemeRecommendHelper getInstance() {
        return sInstance;
    }

    public void tryShowThemeRecommend(Context context) {
        if (context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_SHOWN, false)) {
            return;
        }
        // setClassName with a Context looks up THEME_HOME inside that context's own package.
        Intent intent = new Intent().setClassName(context, THEME_HOME)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("from", "idle_recommend");
        context.startActivity(intent);
        // The flag is written only after startActivity returns, so a launch that throws leaves it
        // unset and a later call tries again. apply() writes it in the background.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_SHOWN, true).apply();
        // an outside prompt: the rating prompts keep their distance from it
        CommonPrefs.getInstance().setLastPromptTime(System.currentTimeMillis());
    }
}
