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

    /** Promotion push: 0 turns it off. */
    private static int sPushSwitch = 1;

    public static int getPushSwitch() {
        return sPushSwitch;
    }

    public static void setPushSwitch(int value) {
        sPushSwitch = value;
    }

    private static String sCarRewardAdSource = "1";

    /** The car game's reward ad: "1" AdMob, "2" the keyboard placement. Never null. */
    public static String getCarRewardAdSource() {
        return sCarRewardAdSource;
    }

    public static void setCarRewardAdSource(String source) {
        sCarRewardAdSource = source;
    }
}
