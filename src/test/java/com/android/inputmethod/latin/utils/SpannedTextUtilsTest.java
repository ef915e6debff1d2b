/*
 * Checks that concatWithSpans joins two texts, keeps the second text's suggestion spans shifted by
 * the first text's length, and drops its URL spans. It also checks that hasUrlSpan finds a URL
 * span touching a range. Finally it checks that split yields Spanned pieces and drops trailing
 * empty pieces unless told to keep them.
 */
package com.android.inputmethod.latin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.SuggestionSpan;
import android.text.style.URLSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SpannedTextUtilsTest {

    @Test
    public void concatKeepsSuggestionSpansShiftedAndSplitKeepsSpannedPieces() {
        SpannableString second = new SpannableString("cde");
        SuggestionSpan suggestion = new SuggestionSpan(RuntimeEnvironment.getApplication(),
                Locale.US, new String[] {"cod"}, 0, null);
        second.setSpan(suggestion, 1, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        second.setSpan(new URLSpan("http://127.0.0.1/"), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        Spanned joined = (Spanned) SpannedTextUtils.concatWithSpans("ab", second);
        assertEquals("abcde", joined.toString());
        // The span covered 1..3 in "cde". After the two-character prefix it covers 3..5.
        assertEquals(3, joined.getSpanStart(suggestion));
        assertEquals(5, joined.getSpanEnd(suggestion));
        // The URL span on "cde" does not survive the join.
        assertEquals(0, joined.getSpans(0, 5, URLSpan.class).length);
        // The URL span ends at 1 and the queried range starts at 1, so a span touching the range
        // boundary counts.
        assertTrue(SpannedTextUtils.hasUrlSpan(second, 1, 2));

        CharSequence[] pieces = SpannedTextUtils.split(new SpannableString("a,b,,"), ",", false);
        // "a,b,," splits into "a", "b", "", "", and with false the two trailing empty pieces are
        // dropped.
        assertEquals(2, pieces.length);
        assertTrue(pieces[1] instanceof Spanned);
        // Passing true keeps all four pieces.
        assertEquals(4, SpannedTextUtils.split(new SpannableString("a,b,,"), ",", true).length);
    }
}
