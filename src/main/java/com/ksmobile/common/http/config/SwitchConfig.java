/*
 * Reads ServiceLocator.DEBUG at each call, so changing that flag switches this at once.
 */
package com.ksmobile.common.http.config;

import com.ksmobile.keyboard.commonutils.ServiceLocator;

/**
 * The debug switch of the server config: when on, ads load whatever the remote config says.
 */
public class SwitchConfig {
    public static boolean isSwitchOn() {
        return ServiceLocator.DEBUG;
    }
}
