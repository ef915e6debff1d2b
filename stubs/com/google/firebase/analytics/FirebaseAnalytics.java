package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * STAND-IN for Firebase Analytics: while collection is enabled, each event is written to logcat
 * and kept in {@link #logged} as "name k1=v1 ...".
 */
public class FirebaseAnalytics {
    private static FirebaseAnalytics sInstance;

    public static final List<String> logged = Collections.synchronizedList(new ArrayList<String>());

    private volatile boolean mEnabled = true;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void logEvent(String name, Bundle params) {
        if (!mEnabled) {
            return;
        }
        StringBuilder line = new StringBuilder(name);
        // A null params bundle throws here, while Firebase accepts null.
        for (String key : params.keySet()) {
            line.append(' ').append(key).append('=').append(params.get(key));
        }
        logged.add(line.toString());
        Log.i("FirebaseAnalytics", line.toString());
    }
}
