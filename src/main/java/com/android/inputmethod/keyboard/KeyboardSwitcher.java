/*
 * One shared holder ties the keyboard service to the layout chosen for the current editor. The
 * service calls init when it is created, loadKeyboard each time input starts and onDestroy when it
 * goes. The getters return null before init and after destroy, and getKeyboardInfo also returns
 * null before any editor has loaded.
 */
package com.android.inputmethod.keyboard;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import com.android.inputmethod.latin.LatinIME;

/**
 * Holds the running keyboard service and the keyboard chosen for the current editor.
 */
public class KeyboardSwitcher {
    /**
     * Built eagerly, so every caller gets the same instance.
     */
    private static final KeyboardSwitcher sInstance = new KeyboardSwitcher();

    private LatinIME mLatinIME;
    private KeyboardInfo mKeyboardInfo;

    public static KeyboardSwitcher getInstance() {
        return sInstance;
    }

    public void init(LatinIME latinIME) {
        mLatinIME = latinIME;
        // Drops the previous editor's choice, so a new service never sees an old layout.
        mKeyboardInfo = null;
    }

    /** Chooses the keyboard for the editor: number and phone fields get their own layouts. */
    public void loadKeyboard(EditorInfo editorInfo) {
        int element;
        // Only the class bits are compared, so variations such as email or password still get the
        // letter layout.
        switch (editorInfo.inputType & InputType.TYPE_MASK_CLASS) {
            case InputType.TYPE_CLASS_NUMBER:
            case InputType.TYPE_CLASS_DATETIME:
                element = KeyboardId.ELEMENT_NUMBER;
                break;
            case InputType.TYPE_CLASS_PHONE:
                element = KeyboardId.ELEMENT_PHONE;
                break;
            default:
                element = KeyboardId.ELEMENT_ALPHABET;
        }
        mKeyboardInfo = new KeyboardInfo(new KeyboardId(element));
    }

    public void onDestroy(LatinIME latinIME) {
        // Only the registered service clears the state, so a late destroy of an older instance
        // cannot wipe out a newer one.
        if (mLatinIME == latinIME) {
            mLatinIME = null;
            mKeyboardInfo = null;
        }
    }

    public LatinIME getLatinIME() {
        return mLatinIME;
    }

    public KeyboardInfo getKeyboardInfo() {
        return mKeyboardInfo;
    }
}
