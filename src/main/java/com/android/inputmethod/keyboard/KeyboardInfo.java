/*
 * Wraps the id of the keyboard that KeyboardSwitcher last chose for an editor.
 */
package com.android.inputmethod.keyboard;

/**
 * The keyboard currently shown.
 */
public class KeyboardInfo {
    public final KeyboardId id;

    public KeyboardInfo(KeyboardId id) {
        this.id = id;
    }
}
