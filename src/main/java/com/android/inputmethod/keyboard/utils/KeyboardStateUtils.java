/*
 * Lets other prompts ask whether the rating prompt is on screen, through the shared
 * RatingDialogController state.
 */
package com.android.inputmethod.keyboard.utils;

import com.android.inputmethod.latin.rating.RatingDialogController;

/**
 * State of what is shown over the keyboard.
 */
public class KeyboardStateUtils {
    /** A prompt must not show while a rating prompt is already over the keyboard. */
    public static boolean isPromptBlocked() {
        return RatingDialogController.getInstance().isShowing();
    }
}
