/*
 * Keeps the varargs array as given, so index n-1 holds the nth previous word.
 */
package com.android.inputmethod.latin;

/**
 * The words before a target word, nearest first. A null word stands for the beginning of the
 * sentence.
 */
public class NgramContext {
    private final CharSequence[] mPrevWords;

    public NgramContext(CharSequence... prevWords) {
        mPrevWords = prevWords;
    }

    public int getPrevWordCount() {
        return mPrevWords.length;
    }

    /** n is 1-based: 1 is the word right before the target. The sentence start gives "". */
    public CharSequence getNthPrevWord(int n) {
        // n outside 1..getPrevWordCount throws an index exception. With ("b", null), n=1 gives "b"
        // and n=2 gives "".
        CharSequence word = mPrevWords[n - 1];
        return word == null ? "" : word;
    }

    public boolean isNthPrevWordBeginningOfSentence(int n) {
        return mPrevWords[n - 1] == null;
    }
}
