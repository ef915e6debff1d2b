/*
 * Helpers for char sequences that may carry spans. copySuggestionSpans re-anchors the
 * SuggestionSpans of one range onto another Spannable at an offset, and concatWithSpans uses it to
 * join pieces while keeping their suggestion spans. hasUrlSpan looks for URLSpans around a range,
 * and split cuts spanned text by a regex with subSequence so that each piece keeps its spans.
 */
package com.android.inputmethod.latin.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.SuggestionSpan;
import android.text.style.URLSpan;

import com.android.inputmethod.annotations.UsedForTesting;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SpannedTextUtils {
    /**
     * The same span objects are set on dest, clipped and shifted: a span at 2..8 copied with start
     * 4, end 10 and destOffset 20 lands at 20..24. dest must be long enough to hold the shifted
     * range.
     */
    public static void copySuggestionSpans(final Spanned text, final int start, final int end,
            final Spannable dest, final int destOffset) {
        final Object[] spans = text.getSpans(start, end, SuggestionSpan.class);
        for (int i = 0; i < spans.length; ++i) {
            // Drop the point/mark bits; the span is clipped to [start, end] and shifted.
            final int spanFlags = text.getSpanFlags(spans[i]) & ~Spannable.SPAN_POINT_MARK_MASK;
            final int spanStart = Math.max(text.getSpanStart(spans[i]), start);
            final int spanEnd = Math.min(text.getSpanEnd(spans[i]), end);
            dest.setSpan(spans[i], spanStart - start + destOffset, spanEnd - start + destOffset,
                    spanFlags);
        }
    }

    /**
     * No arguments give an empty string, and a single argument is returned as is. Otherwise the
     * result is a plain String when no piece is Spanned, or a SpannedString carrying only
     * SuggestionSpans; other span types are dropped.
     */
    public static CharSequence concatWithSpans(final CharSequence... charSequences) {
        if (charSequences.length == 0) {
            return "";
        } else if (charSequences.length == 1) {
            return charSequences[0];
        } else {
            boolean hasSpan = false;
            for (int i = 0; i < charSequences.length; ++i) {
                if (charSequences[i] instanceof Spanned) {
                    hasSpan = true;
                    break;
                }
            }
            final StringBuilder raw = new StringBuilder();
            for (int i = 0; i < charSequences.length; ++i) {
                raw.append(charSequences[i]);
            }
            if (!hasSpan) {
                return raw.toString();
            }
            final SpannableString out = new SpannableString(raw);
            int startIndex = 0;
            for (int i = 0; i < charSequences.length; ++i) {
                final int length = charSequences[i].length();
                if (charSequences[i] instanceof Spanned) {
                    copySuggestionSpans((Spanned)charSequences[i], 0, length, out, startIndex);
                }
                // Each piece's spans are offset by the total length of the pieces before it: for
                // "ab" followed by a spanned "cd", a span covering all of "cd" lands at 2..4.
                startIndex += length;
            }
            return new SpannedString(out);
        }
    }

    public static boolean hasUrlSpan(final CharSequence text, final int start, final int end) {
        if (!(text instanceof Spanned)) {
            return false;
        }
        // The query is widened by one on each side, so a URLSpan right next to the range also
        // counts.
        URLSpan spans[] = ((Spanned) text).getSpans(start - 1, end + 1, URLSpan.class);
        return spans != null && spans.length > 0;
    }

    /**
     * Plain text goes to String.split, where limit -1 keeps trailing empty strings and limit 0
     * drops them. Spanned text with no match comes back as the original object in a one-element
     * array. Otherwise "a,b,," split on "," gives a, b and two empty pieces, and the trailing
     * empty pieces are removed when keepTrailingEmpty is false.
     */
    @UsedForTesting
    public static CharSequence[] split(final CharSequence text, final String regex,
            final boolean keepTrailingEmpty) {
        if (!(text instanceof Spanned)) {
            return text.toString().split(regex,
                    keepTrailingEmpty ? -1 /* Keeps trailing empty strings */
                            : 0 /* Drops trailing empty strings */);
        }
        final ArrayList<CharSequence> results = new ArrayList<CharSequence>();
        final Pattern pattern = Pattern.compile(regex);
        final Matcher matcher = pattern.matcher(text);
        boolean found = matcher.find();
        if (!found) {
            return new CharSequence[] { text };
        }
        int start = 0;
        while (found) {
            final CharSequence sub = text.subSequence(start, matcher.start());
            results.add(sub);
            start = matcher.end();
            found = matcher.find();
        }
        results.add(text.subSequence(start, text.length()));
        if (!keepTrailingEmpty) {
            for (int index = results.size() - 1; index >= 0; --index) {
                if (!TextUtils.isEmpty(results.get(index))) {
                    break;
                }
                results.remove(index);
            }
        }
        return results.toArray(new CharSequence[results.size()]);
    }
}
