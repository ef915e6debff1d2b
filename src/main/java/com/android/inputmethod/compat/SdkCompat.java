/*
 * Gives the device's API level as a constant, read once when the class loads.
 */
package com.android.inputmethod.compat;

import android.os.Build;

public final class SdkCompat {
    /** The device's API level. */
    public static final int SDK_INT = Build.VERSION.SDK_INT;
}
