package com.android.inputmethod.latin;

/** The keyboard's shift and layout state, as the stats hooks are given it. */
public class KeyboardState {
}
