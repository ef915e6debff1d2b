/*
 * Captures, from the editor info when input starts, the target package, the raw input type and
 * whether the field is a password field.
 */
package com.android.inputmethod.latin;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;

/**
 * The editor the keyboard types into.
 */
public class InputAttributes {
    public final String targetPackageName;
    public final int inputType;
    public final boolean isPasswordField;

    public InputAttributes(EditorInfo editorInfo) {
        targetPackageName = editorInfo.packageName;
        inputType = editorInfo.inputType;
        int variation = inputType & InputType.TYPE_MASK_VARIATION;
        // The class is checked first because variation bits mean different things in each class,
        // so only text fields can count as password fields here.
        isPasswordField = (inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT
                && (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
                || variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                || variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
    }
}
