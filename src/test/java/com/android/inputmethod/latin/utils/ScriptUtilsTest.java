/*
 * Checks isCharInScript for single characters under integer script codes, where -1 accepts 'z'. It
 * also checks that isIndicLetterForLocale accepts the same letter for en_IN but not for hi.
 */
package com.android.inputmethod.latin.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ScriptUtilsTest {

    @Test
    public void scriptsAndIndicLetters() {
        assertTrue(ScriptUtils.isCharInScript('\u0416', 3));
        assertFalse(ScriptUtils.isCharInScript('1', 11));
        assertTrue(ScriptUtils.isCharInScript('z', -1));
        assertTrue(ScriptUtils.isIndicLetterForLocale("en_IN", '\u0915'));
        assertFalse(ScriptUtils.isIndicLetterForLocale("hi", '\u0915'));
    }
}
