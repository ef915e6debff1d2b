package com.cm.kinfoc.userbehavior;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * STAND-IN for the maker's event reporter: each event (table and key/value pairs) is written to
 * logcat and kept in {@link #reported} (newest last) so a caller can read what was reported.
 */
public class InfocReporter {
    private static final String TAG = "InfocReporter";
    private static final InfocReporter INSTANCE = new InfocReporter();

    /** Every event reported, as "table k1=v1 k2=v2 ...". */
    public static final List<String> reported = Collections.synchronizedList(new ArrayList<String>());

    public static InfocReporter getInstance() {
        return INSTANCE;
    }

    public static void report(boolean force, String table, String... keyValues) {
        StringBuilder line = new StringBuilder(table);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            line.append(' ').append(keyValues[i]).append('=').append(keyValues[i + 1]);
        }
        reported.add(line.toString());
        Log.i(TAG, line.toString());
    }

    public void reportData(boolean force, String table, String... keyValues) {
        report(force, table, keyValues);
    }
}
