/*
 * Process-wide singleton that answers device capability checks through the package manager of the
 * context ServiceLocator holds.
 */
package com.cmcm.latinime.base;

import android.content.pm.PackageManager;

import com.ksmobile.keyboard.commonutils.ServiceLocator;

/**
 * What the device allows the keyboard to do.
 */
public class BaseConfig {
    private static final BaseConfig sInstance = new BaseConfig();

    public static BaseConfig getInstance() {
        return sInstance;
    }

    /** The device takes input methods. */
    public boolean isDeviceSupported() {
        // Asks the system on every call; nothing is cached. ServiceLocator must hold a context
        // before the first call.
        return ServiceLocator.getInstance().getContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_INPUT_METHODS);
    }
}
