/*
 * An immutable dictionary entry; its n-gram list is stored as given, and hasNgrams is worked out
 * once in the constructor.
 */
package com.android.inputmethod.latin.makedict;

import java.util.List;

/**
 * One dictionary word with its probability, its flags and the n-grams that lead to other words.
 */
public final class WordEntry {
    public final String word;
    public final ProbabilityInfo probabilityInfo;
    public final boolean isBeginningOfSentence;
    public final boolean isNotAWord;
    public final boolean isPossiblyOffensive;
    public final boolean hasNgrams;
    public final List<NgramEntry> ngrams;

    public WordEntry(String word, ProbabilityInfo probabilityInfo, boolean isBeginningOfSentence,
            boolean isNotAWord, boolean isPossiblyOffensive, List<NgramEntry> ngrams) {
        this.word = word;
        this.probabilityInfo = probabilityInfo;
        this.isBeginningOfSentence = isBeginningOfSentence;
        this.isNotAWord = isNotAWord;
        this.isPossiblyOffensive = isPossiblyOffensive;
        this.ngrams = ngrams;
        // Null and an empty list both give false, so callers can test hasNgrams instead of
        // checking the list for null. Since the flag is set here, later changes to the list do not
        // update it.
        this.hasNgrams = ngrams != null && !ngrams.isEmpty();
    }
}
