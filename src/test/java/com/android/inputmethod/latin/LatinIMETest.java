package com.android.inputmethod.latin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import com.android.inputmethod.keyboard.KeyboardSwitcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LatinIMETest {

    @Test
    public void startShowsStripWithSearchButtonAndReadsWordBeforeCursor() {
        ImeHarness h = new ImeHarness().start("hello wor");
        assertSame(h.ime, KeyboardSwitcher.getInstance().getLatinIME());
        assertEquals(0, KeyboardSwitcher.getInstance().getKeyboardInfo().id.elementId);
        assertEquals(View.VISIBLE, h.ime.getSuggestionStripView()
                .findViewById(R.id.suggestion_search_button).getVisibility());
        assertEquals("wor", h.ime.getCurrentWord().toString());
        h.editor.append(" ");
        assertEquals("", h.ime.getCurrentWord().toString());
    }
}
