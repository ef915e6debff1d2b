/*
 * One process-wide instance tracks the rating prompt: BaseRatingDialog calls attachView before
 * showing, onShown after showing and onDismissed after dismissal.
 */
package com.android.inputmethod.latin.rating;

import android.view.View;

/**
 * Knows the rating prompt on screen: its content view while it is attached, and whether it is
 * shown. Other prompts over the keyboard ask it before they show (KeyboardStateUtils).
 */
public class RatingDialogController {
    private static final RatingDialogController INSTANCE = new RatingDialogController();

    private View contentView;
    private boolean showing;

    public static RatingDialogController getInstance() {
        return INSTANCE;
    }

    public void attachView(View contentView) {
        this.contentView = contentView;
    }

    public void onShown() {
        // Showing is set only if a view was attached first; calling onShown without attachView
        // leaves it false.
        showing = contentView != null;
    }

    public void onDismissed() {
        // Clears both fields, so a later onShown with no new attachView stays false.
        showing = false;
        contentView = null;
    }

    public boolean isShowing() {
        return showing;
    }
}
