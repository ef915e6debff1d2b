/*
 * Wires the strip's search button and search hint together after inflation, and shows the hint
 * when the keyboard goes idle. The button gets a reference back to the strip and is the click
 * listener for both the hint and its close view, so every click on either lands in the button. The
 * other methods only read or change the visibility of the button and the hint.
 */
package com.android.inputmethod.latin.suggestions;

import android.content.Context;
import android.util.AttributeSet;

import com.android.inputmethod.latin.R;
import com.android.inputmethod.latin.suggestions.widget.SuggestionRightSearchImageView;
import com.cmcm.gl.view.GLView;
import com.cmcm.gl.widget.GLFrameLayout;
import com.ksmobile.keyboard.UsagePrefs;

/**
 * The strip above the keyboard: the search button at its right end and the search hint, whose
 * clicks the button handles.
 */
public class SuggestionStripView extends GLFrameLayout {
    private SuggestionRightSearchImageView mSearchButton;
    private GLView mSearchHint;

    public SuggestionStripView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both ids must exist in the inflated layout; the methods below use these views without
        // null checks.
        mSearchButton = findViewById(R.id.suggestion_search_button);
        mSearchHint = findViewById(R.id.search_hint_root);
        mSearchButton.setSuggestionStripView(this);
        mSearchHint.setOnClickListener(mSearchButton);
        ((GLView) findViewById(R.id.search_hint_close)).setOnClickListener(mSearchButton);
    }

    public void updateSearchButton() {
        mSearchButton.updateVisibility();
    }

    public boolean isSearchHintShowing() {
        return mSearchHint.getVisibility() == VISIBLE;
    }

    public void hideSearchHint() {
        mSearchHint.setVisibility(GONE);
    }

    /** The keyboard has been idle: offer the search through its hint, when the button shows. */
    public void onIdle() {
        if (mSearchButton.getVisibility() == VISIBLE && !isSearchHintShowing()) {
            mSearchHint.setVisibility(VISIBLE);
            // The time is stored only when the hint is actually turned on, so repeated idle calls
            // while it already shows do not move it.
            UsagePrefs.setLastShownTime(System.currentTimeMillis());
        }
    }
}
