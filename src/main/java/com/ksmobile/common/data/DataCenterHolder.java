package com.ksmobile.common.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.ksmobile.keyboard.commonutils.ServiceLocator;
import com.ksmobile.keyboard.commonutils.observer.ValueObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's stored values: each field is one value kept in preferences under its key, with
 * observers told when it changes.
 */
public class DataCenterHolder {
    private static final String PREFS_NAME = "data_center";
    private static final DataCenterHolder INSTANCE = new DataCenterHolder();

    public static DataCenterHolder getInstance() {
        return INSTANCE;
    }

    // billing
    public final BooleanValue themeCenterPurchased = new BooleanValue("theme_center_purchased", false);
    public final LongValue hasPurchasedStamp = new LongValue("has_purchased_stamp", 0L);
    public final BooleanValue removeAdPurchased = new BooleanValue("remove_ad_purchased", false);
    public final BooleanValue superVipPurchased = new BooleanValue("super_vip_purchased", false);
    private final Map<String, BooleanValue> mThemePurchased = new HashMap<>();

    /** The bought flag of one purchasable theme, one stored value per SKU id. */
    public synchronized BooleanValue themePurchased(String skuId) {
        BooleanValue value = mThemePurchased.get(skuId);
        if (value == null) {
            value = new BooleanValue("theme_purchased_" + skuId, false);
            mThemePurchased.put(skuId, value);
        }
        return value;
    }

    // keyboard settings (SettingsManager writes the defaults)
    public final BooleanValue defaultsInitialized = new BooleanValue("settings_defaults_initialized", false);
    public final BooleanValue autoCapitalizationEnabled = new BooleanValue("auto_cap", true);
    public final BooleanValue keySoundEnabled = new BooleanValue("sound_on", true);
    public final BooleanValue keyPreviewPopupEnabled = new BooleanValue("popup_on", true);
    public final BooleanValue vibrateOnKeypressEnabled = new BooleanValue("vibrate_on", true);
    public final BooleanValue autoSpaceEnabled = new BooleanValue("auto_space", true);
    public final BooleanValue showKeyPreviewEnabled = new BooleanValue("show_key_preview", true);
    public final FloatValue keypressVolume = new FloatValue("keypress_volume", -1f);
    public final BooleanValue enabledForDevice = new BooleanValue("enabled_for_device", true);
    public final IntValue vibrationDuration = new IntValue("vibration_duration", -1);
    public final BooleanValue gestureTypingEnabled = new BooleanValue("gesture_input", true);
    public final BooleanValue gesturePreviewTrailEnabled = new BooleanValue("gesture_preview_trail", true);
    public final BooleanValue gestureFloatingPreviewEnabled = new BooleanValue("gesture_floating_preview_text", true);
    public final BooleanValue suggestionEnabled = new BooleanValue("show_suggestions", true);
    public final BooleanValue spellCheckEnabled = new BooleanValue("spell_check", true);
    public final BooleanValue autoCorrectionEnabled = new BooleanValue("pref_key_auto_correction", true);
    public final BooleanValue doubleSpacePeriodEnabled = new BooleanValue("double_space_period", true);
    public final BooleanValue nextWordPredictionEnabled = new BooleanValue("next_word_prediction", true);
    public final BooleanValue personalizedDictsEnabled = new BooleanValue("pref_key_use_personalized_dicts", true);
    public final BooleanValue contactsDictEnabled = new BooleanValue("pref_key_use_contacts_dict", true);
    public final BooleanValue blockOffensiveEnabled = new BooleanValue("pref_key_block_potentially_offensive", true);
    public final StringValue longpressTimeoutSetting = new StringValue("longpress_timeout_setting", "70");
    public final IntValue keyLongpressTimeout = new IntValue("key_longpress_timeout", -1);
    public final StringValue primaryStringValue = new StringValue("primary_string", "");
    public final StringValue secondaryStringValue = new StringValue("secondary_string", "");
    public final StringValue localeSetting = new StringValue("locale_setting", "default");
    public final IntMapValue dictionaryValues = new IntMapValue("dictionary_value");
    public final IntValue dictionaryUsage = new IntValue("dictionary_usage", 0);
    // GDPR: the user's answer on usage reports
    public final BooleanValue gdprReportAllowed = new BooleanValue("gdpr_report_allowed", true);

    // theme store: themes installed since the user last looked (launcher badge)
    public final IntValue newThemeCount = new IntValue("new_theme_count", 0);

    static SharedPreferences prefs() {
        return ServiceLocator.getInstance().getContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public abstract static class Value {
        private final String mKey;
        private final List<ValueObserver> mObservers = new CopyOnWriteArrayList<>();

        Value(String key) {
            mKey = key;
        }

        public String getKey() {
            return mKey;
        }

        public void registerObserver(ValueObserver observer) {
            if (!mObservers.contains(observer)) {
                mObservers.add(observer);
            }
        }

        public void unregisterObserver(ValueObserver observer) {
            mObservers.remove(observer);
        }

        void notifyChanged(Object value) {
            for (ValueObserver observer : mObservers) {
                observer.onValueChanged(mKey, value);
            }
        }
    }

    public static class BooleanValue extends Value {
        private final boolean mDefault;

        BooleanValue(String key, boolean defaultValue) {
            super(key);
            mDefault = defaultValue;
        }

        public boolean get() {
            return get(mDefault);
        }

        public boolean get(boolean fallback) {
            return prefs().getBoolean(getKey(), fallback);
        }

        public void set(boolean value) {
            if (prefs().contains(getKey()) && get() == value) {
                return;
            }
            prefs().edit().putBoolean(getKey(), value).apply();
            notifyChanged(value);
        }
    }

    public static class IntValue extends Value {
        private final int mDefault;

        IntValue(String key, int defaultValue) {
            super(key);
            mDefault = defaultValue;
        }

        public int get() {
            return get(mDefault);
        }

        public int get(int fallback) {
            return prefs().getInt(getKey(), fallback);
        }

        public void set(int value) {
            if (prefs().contains(getKey()) && get() == value) {
                return;
            }
            prefs().edit().putInt(getKey(), value).apply();
            notifyChanged(value);
        }
    }

    public static class LongValue extends Value {
        private final long mDefault;

        LongValue(String key, long defaultValue) {
            super(key);
            mDefault = defaultValue;
        }

        public long get() {
            return get(mDefault);
        }

        public long get(long fallback) {
            return prefs().getLong(getKey(), fallback);
        }

        public void set(long value) {
            if (prefs().contains(getKey()) && get() == value) {
                return;
            }
            prefs().edit().putLong(getKey(), value).apply();
            notifyChanged(value);
        }
    }

    public static class FloatValue extends Value {
        private final float mDefault;

        FloatValue(String key, float defaultValue) {
            super(key);
            mDefault = defaultValue;
        }

        public float get() {
            return get(mDefault);
        }

        public float get(float fallback) {
            return prefs().getFloat(getKey(), fallback);
        }

        public void set(float value) {
            if (prefs().contains(getKey()) && get() == value) {
                return;
            }
            prefs().edit().putFloat(getKey(), value).apply();
            notifyChanged(value);
        }
    }

    public static class StringValue extends Value {
        private final String mDefault;

        StringValue(String key, String defaultValue) {
            super(key);
            mDefault = defaultValue;
        }

        public String get() {
            return get(mDefault);
        }

        public String get(String fallback) {
            return prefs().getString(getKey(), fallback);
        }

        public void set(String value) {
            if (prefs().contains(getKey()) && android.text.TextUtils.equals(get(), value)) {
                return;
            }
            prefs().edit().putString(getKey(), value).apply();
            notifyChanged(value);
        }
    }

    /** Ints stored by name under one key: each entry is kept as "key.name". */
    public static class IntMapValue extends Value {
        IntMapValue(String key) {
            super(key);
        }

        public int get(String name, int fallback) {
            return prefs().getInt(getKey() + "." + name, fallback);
        }

        public void put(String name, int value) {
            prefs().edit().putInt(getKey() + "." + name, value).apply();
            notifyChanged(value);
        }
    }
}
