/*
 * Keeps launch counts, rating-prompt state and the chosen theme in the "common_prefs"
 * SharedPreferences. Every method gets the preferences afresh from the ServiceLocator context, so
 * that context must be available before any call. Writes use apply(), which updates the in-memory
 * values at once and writes to disk in the background, so a getter called right after a setter
 * sees the new value. The rating getters return -1 (times) or 0 (counts, result) when nothing has
 * been stored yet.
 */
package com.ksmobile.keyboard.commonutils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.ksmobile.keyboard.commonutils.ServiceLocator;

/**
 * The app's common preferences.
 */
public class CommonPrefs {
    /**
     * Created eagerly; it holds no state of its own, as everything is read from preferences.
     */
    private static final CommonPrefs INSTANCE = new CommonPrefs();

    public static CommonPrefs getInstance() {
        return INSTANCE;
    }

    // rating prompt
    private static final String KEY_FIRST_START_TIME = "first_start_time";
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static final String KEY_RATING_SHOWN_COUNT = "rating_shown_count";
    private static final String KEY_RATING_SHOW_TIME = "rating_show_time";
    private static final String KEY_LAST_PROMPT_TIME = "last_prompt_time";
    private static final String KEY_RATING_RESULT = "rating_result";
    private static final String KEY_RATED_TIME = "rated_time";

    /** Called by the start: keeps the first start time and counts launches. */
    public void recordLaunch() {
        // One editor carries both writes, so the first start time and the new count are applied
        // together.
        SharedPreferences.Editor editor = prefs().edit();
        // The -1 default counts as unknown, so the first launch stores the current time and later
        // launches keep it.
        if (getFirstStartTime() <= 0) {
            editor.putLong(KEY_FIRST_START_TIME, System.currentTimeMillis());
        }
        // For example, a stored count of 4 becomes 5; with nothing stored the default 0 becomes 1.
        editor.putInt(KEY_LAUNCH_COUNT, getLaunchCount() + 1).apply();
    }

    /** -1 when unknown. */
    public long getFirstStartTime() {
        return prefs().getLong(KEY_FIRST_START_TIME, -1L);
    }

    public int getLaunchCount() {
        return prefs().getInt(KEY_LAUNCH_COUNT, 0);
    }

    /** Each call with true counts one more show of a rating prompt. */
    public void setRatingShown(boolean shown) {
        if (shown) {
            // Passing false changes nothing; no call shown here ever lowers or resets the count.
            prefs().edit().putInt(KEY_RATING_SHOWN_COUNT, getRatingShownCount() + 1).apply();
        }
    }

    public int getRatingShownCount() {
        return prefs().getInt(KEY_RATING_SHOWN_COUNT, 0);
    }

    public void setRatingShowTime(long time) {
        prefs().edit().putLong(KEY_RATING_SHOW_TIME, time).apply();
    }

    /** When a rating prompt was last shown; -1 when never. */
    public long getLastShownTime() {
        // Reads the key that setRatingShowTime writes.
        return prefs().getLong(KEY_RATING_SHOW_TIME, -1L);
    }

    /** Another prompt shown over the keyboard (an outside event for the rating prompt). */
    public void setLastPromptTime(long time) {
        prefs().edit().putLong(KEY_LAST_PROMPT_TIME, time).apply();
    }

    /** -1 when no other prompt was ever shown. */
    public long getLastPromptTime() {
        return prefs().getLong(KEY_LAST_PROMPT_TIME, -1L);
    }

    /** 3 = went to rate, 2 = feedback. */
    public void setRatingResult(int result) {
        // The value is stored as given; no range is checked.
        prefs().edit().putInt(KEY_RATING_RESULT, result).apply();
    }

    public boolean isRatingFinished() {
        // Any stored result above 0 marks rating as finished; with nothing stored the default 0
        // means not finished.
        return prefs().getInt(KEY_RATING_RESULT, 0) > 0;
    }

    public void setRatedTime(long time) {
        prefs().edit().putLong(KEY_RATED_TIME, time).apply();
    }

    /** Package of the current keyboard theme; null for the default theme. */
    public String getCurrentTheme() {
        // The theme key is a literal rather than a constant, so both methods below must keep the
        // same spelling.
        return prefs().getString("current_theme", null);
    }

    public void setCurrentTheme(String packageName) {
        prefs().edit().putString("current_theme", packageName).apply();
    }

    private SharedPreferences prefs() {
        // Context.getSharedPreferences returns the same instance for the same name within a
        // process, so calling this on every access does not reload the file.
        return ServiceLocator.getInstance().getContext()
                .getSharedPreferences("common_prefs", Context.MODE_PRIVATE);
    }
}
