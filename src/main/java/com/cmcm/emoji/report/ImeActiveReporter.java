/*
 * Looks through the system's enabled input methods for one from this app's package and reads the
 * default input method from secure settings. It sends both answers as "1" or "0" in one
 * InfocReporter event.
 */
package com.cmcm.emoji.report;

import android.content.Context;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.cm.kinfoc.userbehavior.InfocReporter;

/** Reports whether this keyboard is enabled and whether it is the default one. */
public class ImeActiveReporter {

    public static void report(Context context) {
        String packageName = context.getPackageName();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean enabled = false;
        for (InputMethodInfo info : imm.getEnabledInputMethodList()) {
            if (packageName.equals(info.getPackageName())) {
                enabled = true;
            }
        }
        String defaultIme = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        // The setting is a component name in "package/class" form; matching the package plus "/"
        // keeps "com.example.ime" from also matching "com.example.imex/...".
        boolean isDefault = defaultIme != null && defaultIme.startsWith(packageName + "/");
        InfocReporter.report(true, "cminput_ime_active", "enabled", enabled ? "1" : "0",
                "default", isDefault ? "1" : "0");
    }
}
