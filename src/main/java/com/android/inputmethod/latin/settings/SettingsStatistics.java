/*
 * Sends settings-change events through InfocReporter and keeps a process-wide dictionary type in a
 * static field. A fixed map turns preference keys into event names, and only mapped keys are
 * reported.
 */
package com.android.inputmethod.latin.settings;

import android.text.TextUtils;

import com.cm.kinfoc.userbehavior.InfocReporter;

import java.util.HashMap;

public class SettingsStatistics {

    public static void setDictType(int type) {
        dictType = type;
    }

    public static int getDictType() {
        return dictType;
    }

    /**
     * The dictionary type starts at 1 and lives only in memory, so it resets when the process
     * restarts.
     */
    private static int dictType = 1;

    /**
     * Preference keys on the left map to report action names on the right.
     */
    static HashMap<String, String> ACTION_KEYS = new HashMap<>();

    static {
        ACTION_KEYS.put("pref_key_block_potentially_offensive", "cminput_set_corr_blacklist");
        ACTION_KEYS.put("pref_key_auto_correction", "cminput_set_corr_autocor");
        ACTION_KEYS.put("show_suggestions", "cminput_set_corr_showsugg");
        ACTION_KEYS.put("pref_key_use_personalized_dicts", "cminput_set_corr_personalsugg");
        ACTION_KEYS.put("pref_key_use_contacts_dict", "cminput_set_corr_contactsugg");
        ACTION_KEYS.put("next_word_prediction", "cminput_set_corr_nextwordsugg");
    }

    public static void reportPrefChange(String key, int newVal) {
        String action = ACTION_KEYS.get(key);
        // Keys that are not in the map return without any report.
        if(TextUtils.isEmpty(action)) {
            return;
        }
        InfocReporter.report(false, action, "value",
                String.valueOf(newVal));
    }

    public static void reportDefault() {
        InfocReporter.report(false,
                "cminput_set_corr",
                "value", String.valueOf(0));
    }

    public static void reportDictionaryChange(int newVal, String dictClzName) {
        // A null or empty class name is reported as "NONE".
        if(TextUtils.isEmpty(dictClzName)) {
            dictClzName = "NONE";
        }

        InfocReporter.report(false,
                "cminput_set_corr_dict",
                "value", String.valueOf(newVal)
                ,"class", dictClzName);
    }
}
