/*
 * Static stats entry points in which only input and suggestion events reach IdleDetector.
 * Suggestion picks and input start schedule an idle check, input stop and session stop end
 * detection, and the tracking switch can do either. All other methods ignore their arguments and
 * return at once.
 */
package com.android.inputmethod.latin.utils;

import android.view.inputmethod.InputMethodSubtype;

import com.android.inputmethod.latin.KeyboardState;
import com.android.inputmethod.latin.LatinImeCallback;
import com.android.inputmethod.latin.LatinSession;
import com.android.inputmethod.latin.settings.SettingsValues;

/**
 * Stats hooks. Most of them do nothing; a few start or stop the idle detection.
 */
public final class LatinStatsStubs {

    /**
     * Ends the same detection as stopTrackingInput, so the two have the same effect.
     */
    public static void stopTrackingSession() {
        IdleDetector.endDetection();
    }

    /**
     * The index, count and validity arguments are ignored; a pick only reschedules the idle check.
     */
    public static void trackSuggestionPick(final int suggestionIndex,
            final int suggestionCountInStrip, final boolean typedWordValid) {
        IdleDetector.scheduleCheck();
    }

    public static void stopTrackingInput() {
        IdleDetector.endDetection();
    }

    public static void startTrackingInput() {
        IdleDetector.scheduleCheck();
    }

    /**
     * Status 1 schedules a check and status 0 ends detection; any other value leaves the detector
     * as it is.
     */
    public static void setTrackingEnabled(final int status) {
        if (status == 1) {
            IdleDetector.scheduleCheck();
        } else if (status == 0) {
            IdleDetector.endDetection();
        }
    }

    public static void onSessionStart() {}
    public static void onKeyPressed(int x) {}
    public static void onTimingEvent(int event, long value) {}

    public static void onLayoutEvent(int x) {}
    public static void onIndexEvent(int x) {}
    public static void onCountEvent(int x) {}
    public static void onPause() {}

    public static void onSubtypeChanged(InputMethodSubtype oldSubtype, InputMethodSubtype newSubtype) {}
    public static void onSuggestionsReady(LatinSession session, LatinSession.Listener listener,
            LatinImeCallback callback) {}
    public static void onSettingsLoaded(SettingsValues settings) {}
    public static void onSettingsAndStateChanged(SettingsValues settings, KeyboardState state) {}

    public static void onSettingsApplied(int type, int widthPixels, int heightPixels,
            int minWidth, SettingsValues settings, boolean applyLiveBlur) {}

    public static void logEvent(String first, String second, boolean flag, LatinImeCallback callback,
            String extra) {}
    public static void logFlaggedEvent(String name, boolean flag) {}
    public static void logFlaggedAction(String name, boolean flag) {}
    public static void logFlaggedValue(String name, boolean flag) {}

    public static void onFinish() {}
    public static void onResume() {}
}
