/*
 * Classifies characters by writing script. isCharInScript maps an integer script code from -1 to
 * 17 to one or more Unicode ranges and tests a code point against them, and scriptByLanguage maps
 * language codes to those same script codes. isIndicLetterForLocale works separately: for an
 * English-India locale it tests a single char against a Devanagari-family regex.
 */
package com.android.inputmethod.latin.utils;

import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScriptUtils {

    private static final Pattern indicScriptPattern = Pattern.compile("[\u0900-\u097F]" // Devanagari
            + "|[\uA8E0-\uA8FF]" // Devanagari extended
            + "|[\u1CD0-\u1CFF]"); // Vedic extensions

    /**
     * Several languages share a code; for example, bg, sr and ru all map to 3, while codes 4 and 8
     * have no language here. A TreeMap keeps the keys sorted.
     */
    private static final TreeMap<String, Integer> scriptByLanguage = new TreeMap();

    static {
        scriptByLanguage.put("", 11);
        scriptByLanguage.put("ar", 0);
        scriptByLanguage.put("hy", 1);
        scriptByLanguage.put("bn", 2);
        scriptByLanguage.put("bg", 3);
        scriptByLanguage.put("sr", 3);
        scriptByLanguage.put("ru", 3);
        scriptByLanguage.put("ka", 5);
        scriptByLanguage.put("el", 6);
        scriptByLanguage.put("iw", 7);
        scriptByLanguage.put("km", 9);
        scriptByLanguage.put("lo", 10);
        scriptByLanguage.put("ml", 12);
        scriptByLanguage.put("my", 13);
        scriptByLanguage.put("si", 14);
        scriptByLanguage.put("ta", 15);
        scriptByLanguage.put("te", 16);
        scriptByLanguage.put("th", 17);
    }

    /**
     * Code -1 accepts any value, and any code outside -1 to 17 throws RuntimeException. All ranges
     * are inclusive. Only Cyrillic and Latin also require Character.isLetter, so digits and signs
     * inside those ranges fail.
     */
    public static boolean isCharInScript(int c, int script) {
        boolean valid = false;
        switch (script) {
            case -1: // unknown
                return true;
            case 0: // Arabic
                valid = (c >= 0x0600 && c <= 0x06FF) || (c >= 0x0750 && c <= 0x07BF) ||
                        (c >= 0x08A0 && c <= 0x08FF) ||
                        (c >= 0xFB50 && c <= 0xFDFF) || (c >= 0xFE70 && c <= 0xFEFF);
                break;
            case 1: // Armenian
                valid = (c >= 0x0530 && c <= 0x058F) ||
                        (c >= 0xFB13 && c <= 0xFB17);
                break;
            case 2: // Bengali
                valid = (c >= 0x0980 && c <= 0x09FF);
                break;
            case 3: // Cyrillic
                // For example, 0x0416 is a letter and passes, while 0x0482, a sign in the same
                // block, fails the letter test.
                valid = (c >= 0x0400 && c <= 0x052F) && Character.isLetter(c);
                break;
            case 4: // Devanagari
                valid = (c >= 0x0900 && c <= 0x097F);
                break;
            case 5: // Georgian
                valid = (c >= 0x10A0 && c <= 0x10FF) || (c >= 0x2D00 && c <= 0x2D2F);
                break;
            case 6: // Greek
                valid = (c >= 0x0370 && c <= 0x03FF) ||
                        (c >= 0x1F00 && c <= 0x1FFF) ||
                        (c == 0x00F2);
                break;
            case 7: // Hebrew
                valid = (c >= 0x0590 && c <= 0x05FF) || (c >= 0xFB1D && c <= 0xFB4F);
                break;
            case 8: // Kannada
                valid = (c >= 0x0C80 && c <= 0x0CFF);
                break;
            case 9: // Khmer
                valid = (c >= 0x1780 && c <= 0x17FF) || (c >= 0x19E0 && c <= 0x19FF);
                break;
            case 10: // Lao
                valid = (c >= 0x0E80 && c <= 0x0EFF);
                break;
            case 11: // Latin letters
                // There is no lower bound, so any letter up to 0x02AF passes. For example, 'a'
                // (0x61) and 0x00E9 pass, '1' fails the letter test, and 0x0300 is beyond the
                // range.
                valid = (c <= 0x02AF) && Character.isLetter(c);
                break;
            case 12: // Malayalam
                valid = (c >= 0x0D00 && c <= 0x0D7F);
                break;
            case 13: // Myanmar
                valid = (c >= 0x1000 && c <= 0x109F) || (c >= 0xAA60 && c <= 0xAA7F) ||
                        (c >= 0xA9E0 && c <= 0xA9FF);
                break;
            case 14: // Sinhala
                valid = (c >= 0x0D80 && c <= 0x0DFF);
                break;
            case 15: // Tamil
                valid = (c >= 0x0B80 && c <= 0x0BFF);
                break;
            case 16: // Telugu
                valid = (c >= 0x0C00 && c <= 0x0C7F);
                break;
            case 17: // Thai
                valid = (c >= 0x0E00 && c <= 0x0E7F);
                break;
            default:
                throw new RuntimeException("Impossible value of script: " + script);
        }
        return valid;
    }

    /**
     * A null locale gives false, and only the exact strings en_IN and en_in are checked; any other
     * locale gives false even for a Devanagari char.
     */
    public static boolean isIndicLetterForLocale(String locale, int c) {
        if (locale == null) {
            return false;
        }
        boolean isLetter;
        switch (locale) {
            case "en_IN":
            case "en_in":
                // The int is narrowed to char, so only its low 16 bits are tested. find on this
                // one-char string succeeds only when that char lies in a pattern range; for
                // example, 0x0915 under en_IN gives true.
                final String s = String.valueOf((char)c);
                final Matcher matcher = indicScriptPattern.matcher(s);
                isLetter = matcher.find();
                break;
            default:
                isLetter = false;
        }
        return isLetter;
    }
}
