/*
 * Joins subtype strings with ";", so {"en_US:qwerty", "fr:azerty"} becomes
 * "en_US:qwerty;fr:azerty".
 */
package com.android.inputmethod.latin.utils;

import android.text.TextUtils;

public final class SubtypeStringUtils {
    /** The subtypes ("locale:layout") as one preference string, separated by ";". */
    public static String toPrefString(String[] subtypes) {
        return TextUtils.join(";", subtypes);
    }
}
