package com.android.inputmethod.latin;

/** What the keyboard service offers the stats hooks. */
public interface LatinImeCallback {
}
