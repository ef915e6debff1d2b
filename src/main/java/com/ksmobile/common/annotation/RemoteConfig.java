package com.ksmobile.common.annotation;

/**
 * Remote switches and numbers. No config server is reached: each value is its local default,
 * which a caller (or a test) may change with the setters.
 */
public class RemoteConfig {
    /** The DIY unlock card offers the buy-everything button. */
    public static boolean isDiyUnlockAllEnabled() {
        return true;
    }

    /** Rewards come as earn-coin Unity videos instead of AdMob videos. */
    public static boolean isEarnCoinEnabled() {
        return false;
    }
}
