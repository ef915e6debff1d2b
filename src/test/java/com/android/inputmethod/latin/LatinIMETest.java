/*
 * Starts LatinIME on an editor and checks that it takes the stored theme, registers with
 * KeyboardSwitcher, shows the strip's search button and tracks the word before the cursor. It then
 * runs the strip's idle refresh and checks that a height set through GLLayoutUtils survives a real
 * measure and layout of the input view.
 */
package com.android.inputmethod.latin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.view.View;

import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.inputmethod.latin.suggestions.SuggestionStripView;
import com.android.inputmethod.latin.utils.GLLayoutUtils;
import com.android.inputmethod.theme.ThemeManager;
import com.ksmobile.keyboard.commonutils.prefs.CommonPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LatinIMETest {

    @Test
    public void startShowsStripWithSearchButtonAndReadsWordBeforeCursor() throws Exception {
        // The theme is stored before the harness exists, so the keyboard reads it during start.
        CommonPrefs.getInstance().setCurrentTheme("com.example.theme");
        ImeHarness h = new ImeHarness().start("hello wor");
        // the keyboard takes the stored current theme
        assertFalse(ThemeManager.getInstance().isDefaultTheme());
        ThemeManager.getInstance().resetToDefault(h.ime);
        SuggestionStripView strip = h.ime.getSuggestionStripView();
        assertSame(h.ime, KeyboardSwitcher.getInstance().getLatinIME());
        assertEquals(0, KeyboardSwitcher.getInstance().getKeyboardInfo().id.elementId);
        assertEquals(View.VISIBLE, strip.findViewById(R.id.suggestion_search_button).getVisibility());
        // With "hello wor" and the cursor at the end, the current word is the text after the last
        // space, "wor"; appending a space leaves an empty word.
        assertEquals("wor", h.ime.getCurrentWord().toString());
        h.editor.append(" ");
        assertEquals("", h.ime.getCurrentWord().toString());

        // the idle refresh shows the search hint; GL params hold under the input view's FrameLayout
        strip.onIdle();
        assertEquals(View.VISIBLE, strip.findViewById(R.id.search_hint_root).getVisibility());
        // The height is set first; measuring the parent at exactly 1080 px wide with unspecified
        // height and laying it out is what makes strip.getHeight() report the 120 set here.
        GLLayoutUtils.setViewHeight(strip, 120);
        View input = (View) strip.getParent();
        input.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        input.layout(0, 0, input.getMeasuredWidth(), input.getMeasuredHeight());
        assertEquals(120, strip.getHeight());
    }
}
