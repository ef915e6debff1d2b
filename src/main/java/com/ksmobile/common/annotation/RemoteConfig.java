package com.ksmobile.common.annotation;

/**
 * Remote switches and numbers. No config server is reached: each value is its local default,
 * which a caller (or a test) may change with the setters.
 */
public class RemoteConfig {

    // search button and idle detection
    private static boolean sSearchEnabled = true;
    private static String sSearchMode = "1";
    private static boolean sStripRefreshEnabled = true;
    private static boolean sThemeRecommendEnabled = true;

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

    public static int getStripRefreshDelaySeconds() {
        return 10;
    }

    public static boolean isStripRefreshEnabled() {
        return sStripRefreshEnabled;
    }

    public static int getStripRefreshIntervalSeconds() {
        return 60;
    }

    public static int getThemeRecommendDelaySeconds() {
        return 20;
    }

    public static boolean isThemeRecommendEnabled() {
        return sThemeRecommendEnabled;
    }

    public static int getIdleAdDelaySeconds() {
        return 30;
    }

    public static int getIdleAdIntervalHours() {
        return 24;
    }
}
