package com.ksmobile.common.annotation;

/**
 * Remote switches and numbers. No config server is reached: each value is its local default,
 * which a caller (or a test) may change with the setters.
 */
public class RemoteConfig {
    // rating prompt and keyboard ads
    private static boolean sRatingEnabled = true;
    private static boolean sAdLoadAllowed = true;

    /** The local defaults are there from the start. */
    public static boolean isReady() {
        return true;
    }

    public static boolean isRatingEnabled() {
        return sRatingEnabled;
    }

    public static void setRatingEnabled(boolean enabled) {
        sRatingEnabled = enabled;
    }

    public static boolean isAdLoadAllowed() {
        return sAdLoadAllowed;
    }

    public static void setAdLoadAllowed(boolean allowed) {
        sAdLoadAllowed = allowed;
    }
}
