/*
 * Maps an input type to a short label, first by its class and then, for text, by its variation.
 * Flag bits such as multi-line are masked out and ignored.
 */
package com.android.inputmethod.latin.common;

import android.text.InputType;

/**
 * Writes an editor's input type as words for reports, e.g. "text|email" or "number".
 */
public final class InputTypeFormatter {

    public static String format(int inputType) {
        int variation = inputType & InputType.TYPE_MASK_VARIATION;
        // The class is read first because variation bits mean different things in each class.
        // Number, phone and date fields get the class label alone.
        switch (inputType & InputType.TYPE_MASK_CLASS) {
            case InputType.TYPE_CLASS_TEXT:
                switch (variation) {
                    case InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS:
                    case InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS:
                        return "text|email";
                    case InputType.TYPE_TEXT_VARIATION_URI:
                        return "text|uri";
                    case InputType.TYPE_TEXT_VARIATION_PASSWORD:
                    case InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD:
                    case InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD:
                        return "text|password";
                    case InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE:
                    case InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE:
                        return "text|message";
                    // Any other text variation, e.g. a person's name, falls back to plain "text".
                    default:
                        return "text";
                }
            case InputType.TYPE_CLASS_NUMBER:
                return "number";
            case InputType.TYPE_CLASS_PHONE:
                return "phone";
            case InputType.TYPE_CLASS_DATETIME:
                return "datetime";
            default:
                // An unknown class, including 0 for no input type, gives the literal string
                // "null", not a null reference.
                return "null";
        }
    }
}
