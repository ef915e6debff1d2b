/*
 * Tells whether this app's keyboard is the current input method by reading the secure
 * default-input-method setting.
 */
package com.android.inputmethod.keyboard;

import android.content.Context;
import android.provider.Settings;

import com.ksmobile.keyboard.commonutils.ServiceLocator;

/**
 * State of this app's keyboard on the device.
 */
public class KeyboardUtils {
    /** Whether this app's keyboard is the device's current input method. */
    public static boolean isKeyboardActive() {
        Context context = ServiceLocator.getInstance().getContext();
        String current = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        // The setting holds a component name as package/class. Matching the package plus a slash
        // avoids matching another package that only shares a prefix. An unset value gives false.
        return current != null && current.startsWith(context.getPackageName() + "/");
    }
}
