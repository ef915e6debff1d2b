/*
 * Builds the DIY theme directories under the files directory of the context ServiceLocator holds:
 * <filesDir>/diy/download and <filesDir>/diy/theme. These methods only form the paths; nothing
 * here creates the directories.
 */
package com.android.inputmethod.theme.storage;

import com.ksmobile.keyboard.commonutils.ServiceLocator;

import java.io.File;

/**
 * Where theme files are kept, inside the app's own storage.
 */
public class ThemePaths {
    /** Downloaded DIY backgrounds. */
    public static String getDiyDownloadDir() {
        return new File(ServiceLocator.getInstance().getContext().getFilesDir(), "diy/download").getAbsolutePath();
    }

    /** The DIY theme the user is making: its chosen background files. */
    public static String getDiyThemeDir() {
        return new File(ServiceLocator.getInstance().getContext().getFilesDir(), "diy/theme").getAbsolutePath();
    }
}
