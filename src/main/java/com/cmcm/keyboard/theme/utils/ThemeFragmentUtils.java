/*
 * Finds tab fragments in the activity's support fragment manager by fixed tags. Each getter
 * returns null when no fragment with that tag has been added, so callers must check the result.
 * The tags must match the ones used when the fragments were added.
 */
package com.cmcm.keyboard.theme.utils;

import android.support.v4.app.FragmentActivity;

import com.cmcm.keyboard.theme.gif.GameCenterFragment;
import com.cmcm.keyboard.theme.gif.StickersFragment;
import com.cmcm.keyboard.theme.gif.ThemeCenterFragment;

/**
 * The home's tab fragments that are shown or were shown, found by their tab names.
 */
public class ThemeFragmentUtils {
    public static ThemeCenterFragment getThemeCenterFragment(FragmentActivity activity) {
        return (ThemeCenterFragment) activity.getSupportFragmentManager().findFragmentByTag("theme_center");
    }

    public static StickersFragment getStickersFragment(FragmentActivity activity) {
        return (StickersFragment) activity.getSupportFragmentManager().findFragmentByTag("theme_stickers");
    }

    public static GameCenterFragment getGameCenterFragment(FragmentActivity activity) {
        return (GameCenterFragment) activity.getSupportFragmentManager().findFragmentByTag("theme_game_center");
    }
}
