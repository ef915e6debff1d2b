/*
 * Links a target word to the words before it; WordEntry keeps a list of these as its n-grams.
 */
package com.android.inputmethod.latin.makedict;

import com.android.inputmethod.latin.NgramContext;

/**
 * An n-gram: the target word and the words that come before it.
 */
public final class NgramEntry {
    public final WordEntry targetWord;
    public final NgramContext ngramContext;

    public NgramEntry(WordEntry targetWord, NgramContext ngramContext) {
        this.targetWord = targetWord;
        this.ngramContext = ngramContext;
    }
}
