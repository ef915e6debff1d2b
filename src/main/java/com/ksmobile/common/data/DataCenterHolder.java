package com.ksmobile.common.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.ksmobile.keyboard.commonutils.ServiceLocator;
import com.ksmobile.keyboard.commonutils.observer.ValueObserver;

import java.util.List;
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

    // GDPR: the user's answer on usage reports
    public final BooleanValue gdprReportAllowed = new BooleanValue("gdpr_report_allowed", true);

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
}
