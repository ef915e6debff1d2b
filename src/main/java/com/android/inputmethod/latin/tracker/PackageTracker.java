/*
 * Sends one InfocReporter event per added package name, through a single shared instance that
 * keeps no state.
 */
package com.android.inputmethod.latin.tracker;

import com.cm.kinfoc.userbehavior.InfocReporter;

/**
 * Reports packages installed while the app is on the device.
 */
public class PackageTracker {
    private static final PackageTracker INSTANCE = new PackageTracker();

    public static PackageTracker getInstance() {
        return INSTANCE;
    }

    public void onPackageAdded(String packageName) {
        InfocReporter.report(false, "cminput_package_added", "pkg", packageName);
    }
}
