/*
 * A null collection counts as empty, so callers need no separate null check.
 */
package com.android.inputmethod.latin.common;

import java.util.Collection;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isNullOrEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
