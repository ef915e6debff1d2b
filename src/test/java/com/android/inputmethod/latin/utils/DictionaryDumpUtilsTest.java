/*
 * Checks the text dump of a dictionary word entry and of a parameter map. The word line carries
 * the probability and only its true flags, and each n-gram line carries its probability and
 * historical info, followed by one indented line per previous word.
 */
package com.android.inputmethod.latin.utils;

import static org.junit.Assert.assertEquals;

import com.android.inputmethod.latin.NgramContext;
import com.android.inputmethod.latin.makedict.NgramEntry;
import com.android.inputmethod.latin.makedict.ProbabilityInfo;
import com.android.inputmethod.latin.makedict.WordEntry;

import org.junit.Test;

import java.util.Collections;
import java.util.HashMap;

public class DictionaryDumpUtilsTest {

    @Test
    public void dumpsWordsWithFlagsHistoryAndNgrams() {
        // The arguments (90, 1700, 2, 5) are dumped as "90,historicalInfo=5:1700:2". The
        // probability comes first, then the fourth, second and third arguments in that order.
        WordEntry target = new WordEntry("world", new ProbabilityInfo(90, 1700, 2, 5),
                false, false, false, null);
        // A null second context word is dumped as an empty prev_word[1] marked
        // beginning_of_sentence=true.
        NgramEntry ngram = new NgramEntry(target, new NgramContext("hello", null));
        // The entry passes three flags but only two show in the expected word line, so false flags
        // are left out of the dump.
        WordEntry hello = new WordEntry("hello", new ProbabilityInfo(120), true, false, true,
                Collections.singletonList(ngram));
        assertEquals(" word=hello,120,beginning_of_sentence=true,possibly_offensive=true\n"
                + " ngram=world,90,historicalInfo=5:1700:2\n"
                + "  prev_word[0]=hello\n"
                + "  prev_word[1]=,beginning_of_sentence=true\n",
                DictionaryDumpUtils.dumpWordEntry(hello));

        HashMap<String, String> params = new HashMap<>();
        params.put("locale", "en");
        params.put("dictionary", "main");
        // Each entry is written as key=value, the entries are separated by commas, and the line
        // ends with a newline.
        assertEquals("dictionary=main,locale=en\n", DictionaryDumpUtils.dumpHashMap(params));
    }
}
