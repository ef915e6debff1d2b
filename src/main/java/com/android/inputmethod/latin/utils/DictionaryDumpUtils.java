/*
 * Turns dictionary data into line-oriented text. dumpHashMap writes a header line of filter
 * parameters. dumpWordEntry writes one line per word and then one block per n-gram, and it calls
 * dumpProbabilityInfo for every probability field, so words and n-gram targets share the same
 * number format.
 */
package com.android.inputmethod.latin.utils;

import com.android.inputmethod.latin.NgramContext;
import com.android.inputmethod.latin.makedict.NgramEntry;
import com.android.inputmethod.latin.makedict.ProbabilityInfo;
import com.android.inputmethod.latin.makedict.WordEntry;

import java.util.HashMap;

public class DictionaryDumpUtils {
    /**
     * The "dictionary=" key always comes first and is always written, with an empty value when the
     * key is absent. The other keys follow in HashMap iteration order, which is unspecified, so
     * their order may vary. For example, {dictionary=main, locale=en} gives
     * "dictionary=main,locale=en\n".
     */
    public static String dumpHashMap(final HashMap<String, String> filterParams) {
        final StringBuilder sb = new StringBuilder();
        sb.append("dictionary=");
        if (filterParams.containsKey("dictionary")) {
            sb.append(filterParams.get("dictionary"));
        }
        for (String key : filterParams.keySet()) {
            // This key was already written at the head, so it is skipped here to avoid printing it
            // twice.
            if (key.equals("dictionary")) {
                continue;
            }
            sb.append("," + key + "=" + filterParams.get(key));
        }
        sb.append("\n");
        return sb.toString();
    }

    /**
     * The word line begins with a space. Optional flags are appended only when they are true, and
     * the line is closed before any n-gram blocks are written.
     */
    public static String dumpWordEntry(final WordEntry word) {
        final StringBuilder sb = new StringBuilder();
        sb.append(" word=" + word.word);
        sb.append(",");
        sb.append(dumpProbabilityInfo(word.probabilityInfo));
        if (word.isBeginningOfSentence) {
            sb.append(",beginning_of_sentence=true");
        }
        if (word.isNotAWord) {
            sb.append(",not_a_word=true");
        }
        if (word.isPossiblyOffensive) {
            sb.append(",possibly_offensive=true");
        }
        sb.append("\n");
        if (word.hasNgrams) {
            for (final NgramEntry ngram : word.ngrams) {
                // Each n-gram starts its own line with the target word and its probability,
                // followed by one line per previous word indented by two spaces.
                sb.append(" ngram=" + ngram.targetWord.word);
                sb.append(",");
                sb.append(dumpProbabilityInfo(ngram.targetWord.probabilityInfo));
                sb.append("\n");
                for (int index = 0; index < ngram.ngramContext.getPrevWordCount(); ++index) {
                    // getNthPrevWord and isNthPrevWordBeginningOfSentence count from 1, so loop
                    // index 0 maps to the nearest previous word (n = 1).
                    sb.append("  prev_word[" + index + "]=" + ngram.ngramContext.getNthPrevWord(index + 1));
                    if (ngram.ngramContext.isNthPrevWordBeginningOfSentence(index + 1)) {
                        sb.append(",beginning_of_sentence=true");
                    }
                    sb.append("\n");
                }
            }
        }
        return sb.toString();
    }

    public static String dumpProbabilityInfo(final ProbabilityInfo ptinfo) {
        final StringBuilder sb = new StringBuilder();
        // The output is the bare probability, optionally followed by
        // ",historicalInfo=count:timestamp:level". For example, probability 120 with count 3,
        // timestamp 500 and level 1 gives "120,historicalInfo=3:500:1".
        sb.append("" + ptinfo.probability);
        if (ptinfo.hasHistoricalInfo()) {
            sb.append(",");
            sb.append("historicalInfo=");
            sb.append(ptinfo.historicalCount);
            sb.append(":");
            sb.append(ptinfo.timestamp);
            sb.append(":");
            sb.append(ptinfo.level);
        }
        return sb.toString();
    }
}
