/*
 * All values live in static fields or constant returns, so the whole process shares one setting. A
 * setter's change lasts until the process ends; nothing is written to storage. Getters without a
 * setter return fixed numbers, and the seconds, days or hours in their names give the units.
 */
package com.ksmobile.common.annotation;

/**
 * Remote switches and numbers. No config server is reached: each value is its local default,
 * which a caller (or a test) may change with the setters.
 */
public class RemoteConfig {
    // rating prompt and keyboard ads
    private static boolean sRatingEnabled = true;
    /**
     * Both switches start on.
     */
    private static boolean sAdLoadAllowed = true;

    /** The local defaults are there from the start. */
    public static boolean isReady() {
        // Callers that wait for the config can go ahead at once.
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

    // search button and idle detection
    private static boolean sSearchEnabled = true;
    /**
     * Starts as "1", the in-app web dialog.
     */
    private static String sSearchMode = "1";

    public static boolean isSearchEnabled() {
        return sSearchEnabled;
    }

    public static void setSearchEnabled(boolean enabled) {
        sSearchEnabled = enabled;
    }

    /** Days between two showings of the search hint. */
    public static int getSearchDays() {
        return 3;
    }

    /** "1": the in-app web dialog, "2": a browser. */
    public static String getSearchMode() {
        return sSearchMode;
    }

    public static void setSearchMode(String mode) {
        sSearchMode = mode;
    }

    /**
     * Fixed at 10 seconds. The later interval getter gives 60 seconds.
     */
    public static int getStripRefreshDelaySeconds() {
        return 10;
    }

    public static boolean isStripRefreshEnabled() {
        return true;
    }

    public static int getStripRefreshIntervalSeconds() {
        return 60;
    }

    public static int getThemeRecommendDelaySeconds() {
        return 20;
    }

    public static boolean isThemeRecommendEnabled() {
        return true;
    }

    public static int getIdleAdDelaySeconds() {
        return 30;
    }

    /**
     * 24 hours, one day.
     */
    public static int getIdleAdIntervalHours() {
        return 24;
    }

    /** Promotion push: 0 turns it off. */
    private static int sPushSwitch = 1;

    /**
     * The class stores any int it is given; only 0 is described as off.
     */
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

    /**
     * Stored as given. The getter's never-null promise holds only while callers pass a non-null
     * source.
     */
    public static void setCarRewardAdSource(String source) {
        sCarRewardAdSource = source;
    }

    /** The DIY unlock card offers the buy-everything button. */
    public static boolean isDiyUnlockAllEnabled() {
        return true;
    }

    /**
     * Starts off, so AdMob videos are used until this is set.
     */
    private static boolean sEarnCoinEnabled = false;

    /** Rewards come as earn-coin Unity videos instead of AdMob videos. */
    public static boolean isEarnCoinEnabled() {
        return sEarnCoinEnabled;
    }

    public static void setEarnCoinEnabled(boolean enabled) {
        sEarnCoinEnabled = enabled;
    }
}
