/*
 * Identifies a keyboard layout by an element number; KeyboardSwitcher chooses the alphabet, phone
 * or number element from the editor's input type.
 */
package com.android.inputmethod.keyboard;

/**
 * Which keyboard element is shown: 0-4 are the letter layouts (plain and shifted states), the
 * higher ones are symbol, phone and number layouts.
 */
public class KeyboardId {
    public static final int ELEMENT_ALPHABET = 0;
    public static final int ELEMENT_PHONE = 7;
    public static final int ELEMENT_NUMBER = 9;

    public final int elementId;

    public KeyboardId(int elementId) {
        this.elementId = elementId;
    }
}
