package com.ksmobile.common.annotation;

/**
 * Remote switches and numbers. No config server is reached: each value is its local default,
 * which a caller (or a test) may change with the setters.
 */
public class RemoteConfig {
    /** Promotion push: 0 turns it off. */
    private static int sPushSwitch = 1;

    public static int getPushSwitch() {
        return sPushSwitch;
    }

    public static void setPushSwitch(int value) {
        sPushSwitch = value;
    }
}
