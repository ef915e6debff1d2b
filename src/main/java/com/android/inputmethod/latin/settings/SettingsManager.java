/*
 * Keeps the current SettingsValues, built under a chosen locale, and offers static getters and
 * setters for single keyboard settings held in the DataCenterHolder store, some combined with
 * build-config resources. The lazily created singleton finds a Context, seeds store defaults once,
 * and registers for option changes. loadSettings builds SettingsValues. optionChange rebuilds it
 * with the locale and input attributes of the last load, so changes have no effect until
 * loadSettings has run once. Both take the same lock.
 */
package com.android.inputmethod.latin.settings;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import com.android.inputmethod.compat.SdkCompat;
import com.android.inputmethod.keyboard.utils.BaseUtil;
import com.android.inputmethod.latin.InputAttributes;
import com.android.inputmethod.latin.utils.LatinStatsStubs;
import com.android.inputmethod.latin.utils.LocaleJobRunner;
import com.android.inputmethod.latin.utils.SubtypeStringUtils;
import com.cmcm.latinime.base.BaseConfig;
import com.cmcm.latinime.base.R;
import com.ksmobile.common.data.DataCenterHolder;
import com.ksmobile.keyboard.UsagePrefs;
import com.ksmobile.keyboard.commonutils.ContextHolder;
import com.ksmobile.keyboard.commonutils.ServiceLocator;
import com.ksmobile.keyboard.commonutils.option.OptionChangeListener;
import com.ksmobile.keyboard.commonutils.option.OptionManager;

import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.Nonnull;

/**
 * A class for loading, remembering, and retrieving the set of current application settings.
 * 所有按键设置相关的获取与更新方法
 */
public final class SettingsManager implements OptionChangeListener {
    private static final String TAG = "a";
    private Context context;
    private Resources resources;
    // Current values
    private SettingsValues settingsValues;
    /**
     * The lock is reentrant because optionChange holds it while calling loadSettings, which locks
     * again.
     */
    private final ReentrantLock lock = new ReentrantLock();
    private static SettingsManager instance = null;

    /**
     * This is true on API 21 (Lollipop) and later.
     */
    public static final boolean supportsNewApi = SdkCompat.SDK_INT
            >= android.os.Build.VERSION_CODES.LOLLIPOP ? true : false;
    /**
     * The defaults are kept as strings because they also serve as fallbacks for the resource-array
     * lookups, and they are parsed back to numbers for seeding.
     */
    private static final String DEFAULT_KEYPRESS_VOLUME = Float.toString(0.1f);
    private static final String DEFAULT_VIBRATION_DURATION = Integer.toString(10);

    private SettingsManager() {
        // The Context comes from the ServiceLocator, then ContextHolder, then UsagePrefs. If all
        // three are null, getResources below throws a NullPointerException.
        if (ServiceLocator.getInstance() != null) {
            context = ServiceLocator.getInstance().getContext();
        }
        if (context == null) {
            context = ContextHolder.appContext;
        }
        if (context == null) {
            context = UsagePrefs.getContext();
        }
        // These resources, not the context later passed to loadSettings, are what settings are
        // built under in the requested locale.
        resources = context.getResources();
        initDefaults();
        // Registering lets option changes reach optionChange for the singleton's whole lifetime.
        OptionManager.getInstance().register(this);
    }

    /**
     * Synchronization keeps two threads from each building an instance and registering twice.
     */
    public synchronized static SettingsManager getInstance() {
        if (null == instance) {
            instance = new SettingsManager();
        }
        return instance;
    }

    private void initDefaults() {
        // The stored flag makes seeding happen once, so later construction does not overwrite
        // values the user changed.
        if (DataCenterHolder.getInstance().defaultsInitialized.get()) {
            return;
        }
        DataCenterHolder.getInstance().autoCapitalizationEnabled.set(true);
        DataCenterHolder.getInstance().keySoundEnabled.set(true);
        DataCenterHolder.getInstance().keyPreviewPopupEnabled.set(true);
        DataCenterHolder.getInstance().vibrateOnKeypressEnabled.set(true);
        DataCenterHolder.getInstance().autoSpaceEnabled.set(true);
        DataCenterHolder.getInstance().showKeyPreviewEnabled.set(true);
        DataCenterHolder.getInstance().keypressVolume.set(Float.parseFloat(DEFAULT_KEYPRESS_VOLUME));
        DataCenterHolder.getInstance().enabledForDevice.set(true);
        DataCenterHolder.getInstance().vibrationDuration.set(Integer.parseInt(DEFAULT_VIBRATION_DURATION));
        DataCenterHolder.getInstance().gestureTypingEnabled.set(true);
        DataCenterHolder.getInstance().gesturePreviewTrailEnabled.set(true);
        DataCenterHolder.getInstance().gestureFloatingPreviewEnabled.set(true);
        DataCenterHolder.getInstance().suggestionEnabled.set(true);
        DataCenterHolder.getInstance().spellCheckEnabled.set(true);
        DataCenterHolder.getInstance().autoCorrectionEnabled.set(true);
        DataCenterHolder.getInstance().doubleSpacePeriodEnabled.set(true);
        DataCenterHolder.getInstance().nextWordPredictionEnabled.set(true);
        DataCenterHolder.getInstance().personalizedDictsEnabled.set(true);
        DataCenterHolder.getInstance().contactsDictEnabled.set(true);
        DataCenterHolder.getInstance().blockOffensiveEnabled.set(true);
        // The long-press setting is stored as a string and parsed by getLongpressTimeoutSetting,
        // so a non-numeric value would throw there.
        DataCenterHolder.getInstance().longpressTimeoutSetting.set("70");
        DataCenterHolder.getInstance().keyLongpressTimeout.set(300);
        DataCenterHolder.getInstance().primaryStringValue.set("");
        DataCenterHolder.getInstance().secondaryStringValue.set("");
        DataCenterHolder.getInstance().localeSetting.set("default");
        DataCenterHolder.getInstance().defaultsInitialized.set(true);
    }

    @Override
    public void optionChange(String key) {
        // 获取最新的设置数据
        Log.e("Settings", "optionChange " + key);
        lock.lock();
        try {
            // Before the first load there are no locale or input attributes to reuse, so the
            // change is ignored.
            if (settingsValues == null) {
                Log.w(TAG, "onSharedPreferenceChanged called before loadSettings.");
                return;
            }
            // The last locale and input attributes are reused, and the stats hook then sees the
            // rebuilt values.
            loadSettings(context, settingsValues.locale, settingsValues.inputAttributes);
            LatinStatsStubs.onSettingsLoaded(settingsValues);
        } finally {
            lock.unlock();
        }
    }

    public void loadSettings(final Context context,final Locale locale, @Nonnull final InputAttributes inputAttributes) {
        lock.lock();
        try {
            // LocaleJobRunner runs the job with resources set to the given locale. It returns
            // Object, hence the cast.
            settingsValues = (SettingsValues) new LocaleJobRunner() {
                @Override
                protected Object job(Resources resources) {
                    return createSettings(resources);
                }

                protected SettingsValues createSettings(
                        Resources resources) {
                    return new SettingsValues(context, resources, inputAttributes);
                }
            }.runInLocale(resources, locale);
        } finally {
            lock.unlock();
        }
    }

    public SettingsValues getSettingsValues() {
        // This is null until loadSettings has run.
        return settingsValues;
    }

    public static int getScreenMetrics(final Resources res) {
        return res.getInteger(R.integer.config_screen_metrics);
    }

    public static void setShowKeyPreviewEnabled(boolean enable) {
        DataCenterHolder.getInstance().showKeyPreviewEnabled.set(enable);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public static boolean isShowKeyPreviewEnabled(final Resources res) {
        // The resources argument is ignored, and the value comes only from the store.
        return DataCenterHolder.getInstance().showKeyPreviewEnabled.get();
    }

    public static void setEnabledForDevice(boolean enable) {
        DataCenterHolder.getInstance().enabledForDevice.set(enable);
    }

    public static boolean isEnabledForDevice(final Resources res) {
        // Both the build's device-support check and the stored flag must be true.
        return BaseConfig.getInstance().isDeviceSupported() && DataCenterHolder.getInstance().enabledForDevice.get();
    }

    public static boolean isSpellCheckEnabled() {
        return DataCenterHolder.getInstance().spellCheckEnabled.get();
    }

    static float getPlausibilityThreshold(final Resources res) {
        return Float.parseFloat(res.getString(R.string.plausibility_threshold));
    }

    static boolean isSuggestionEnabled(final Resources res) {
        return DataCenterHolder.getInstance().suggestionEnabled.get();
    }

    public static boolean isGestureInputEnabled(final Resources res) {
        return res.getBoolean(R.bool.config_gesture_input_enabled_by_build_config);
    }

    public static boolean isGestureTypingEnabled(final Resources res) {
        return isGestureInputEnabled(res) && DataCenterHolder.getInstance().gestureTypingEnabled.get();
    }

    public static boolean isKeyPreviewOptionEnabled(final Resources res) {
        return res.getBoolean(R.bool.config_enable_show_key_preview_popup_option);
    }

    public static boolean isKeyPreviewPopupEnabled(final Resources res) {
        // If the build hides the key-preview option, the build default wins. Otherwise the stored
        // value is used, with that default as the fallback.
        final boolean defaultKeyPreviewPopup =
                res.getBoolean(R.bool.config_default_key_preview_popup);
        final boolean keyPreviewPopupOptionEnabled = isKeyPreviewOptionEnabled(res);
        if (!keyPreviewPopupOptionEnabled) {
            // Option is disabled. Return default value that is defined by the build system
            // configuration.
            return defaultKeyPreviewPopup;
        }
        return DataCenterHolder.getInstance().keyPreviewPopupEnabled.get(defaultKeyPreviewPopup);
    }

    public static int getLongpressTimeoutSetting(final Resources res) {
        return Integer.parseInt(DataCenterHolder.getInstance().longpressTimeoutSetting.get());
    }

    public static String getPredefinedSubtypes(final Resources res) {
        return SubtypeStringUtils.toPrefString(res.getStringArray(R.array.predefined_subtypes));
    }

    public static void setKeypressVolume(final float volume) {
        DataCenterHolder.getInstance().keypressVolume.set(volume);
    }

    public static float getKeypressVolume(final Resources res) {
        final float volume = DataCenterHolder.getInstance().keypressVolume.get();
        // A stored -1 means use the default. Seeding stores 0.1, so the fallback applies only
        // after setKeypressVolume(-1).
        if (volume == -1){
            // Default volume
            return getDefaultKeypressVolume(res);
        }
        return volume;
    }

    public static float getDefaultKeypressVolume(final Resources res) {
        // The value is read from the keypress_volumes array by BaseUtil.getArrayValue, with "0.1"
        // as the fallback string.
        return Float.parseFloat(BaseUtil.getArrayValue(
                res, R.array.keypress_volumes, DEFAULT_KEYPRESS_VOLUME));
    }

    /**
     * Reads vibrationDuration. -1 falls back to the keypress_vibration_durations default.
     */
    public static int getVibrationDuration(final Resources res) {
        final int duration = DataCenterHolder.getInstance().vibrationDuration.get();
        if (duration == -1){
            // Default duration
            return getDefaultVibrationDuration(res);
        }
        return duration;
    }

    public static int getDefaultLongpressTimeout(final Resources res) {
        return res.getInteger(R.integer.config_default_longpress_key_timeout);
    }

    public static void setVibrationDurationSetting(final int durationSetting) {
        DataCenterHolder.getInstance().vibrationDuration.set(durationSetting);
    }

    public static int getVibrationDurationSetting(final Resources res) {
        // This reads the same stored value with the same -1 fallback as getVibrationDuration.
        final int setting = DataCenterHolder.getInstance().vibrationDuration.get();
        if (setting == -1){
            // Default duration
            return getDefaultVibrationDuration(res);
        }
        return setting;
    }

    public static int getDefaultVibrationDuration(final Resources res) {
        // The fallback string "10" is parsed when the array yields no value.
        return Integer.parseInt(BaseUtil.getArrayValue(
                res, R.array.keypress_vibration_durations,
                DEFAULT_VIBRATION_DURATION));
    }

    public static boolean isContextValid(Context context) {
        return true;
    }

    public static boolean isFullscreenModeEnabled(final Resources res) {
        return res.getBoolean(R.bool.config_use_fullscreen_mode);
    }

    public static boolean isFloatingPreviewText() {
        return false;
    }

    public static boolean isKeyboardVisibleInConfig(Configuration conf) {
        // Both conditions must hold: the device reports physical keys and the hardware keyboard is
        // not marked hidden.
        return conf.keyboard != Configuration.KEYBOARD_NOKEYS
                && conf.hardKeyboardHidden != Configuration.HARDKEYBOARDHIDDEN_YES;
    }

    public static void setPrimaryStringSetting(String str) {
        DataCenterHolder.getInstance().primaryStringValue.set(str);
    }

    public static String getPrimaryStringSetting() {
        return DataCenterHolder.getInstance().primaryStringValue.get();
    }

    public static void setSecondaryStringSetting(String str) {
        DataCenterHolder.getInstance().secondaryStringValue.set(str);
    }

    public static String getSecondaryStringSetting() {
        return DataCenterHolder.getInstance().secondaryStringValue.get();
    }

    public static void setPerDictionaryValue(int key, int value) {
        // Values are keyed by the decimal string of the int key. A missing key reads as 0.
        DataCenterHolder.getInstance().dictionaryValues.put(String.valueOf(key), value);
    }

    public static int getPerDictionaryValue(int key) {
        return DataCenterHolder.getInstance().dictionaryValues.get(String.valueOf(key), 0);
    }

    public static void setDictionaryUsage(int key) {
        DataCenterHolder.getInstance().dictionaryUsage.set(key);
    }

    public static int getDictionaryUsage(int key) {
        return DataCenterHolder.getInstance().dictionaryUsage.get(key);
    }

    public static void setLocaleSetting(String value) {
        DataCenterHolder.getInstance().localeSetting.set(value);
    }

    public static String getLocaleSetting() {
        return DataCenterHolder.getInstance().localeSetting.get();
    }

    public static float identityFloat(final float value) {
        // The value is returned unchanged.
        return value;
    }

    public static boolean isTrue() {
        return true;
    }
}
