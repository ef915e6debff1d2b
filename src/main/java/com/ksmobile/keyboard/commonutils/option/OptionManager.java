/*
 * Bridges stored option values to option listeners. On first getInstance the singleton registers
 * itself as observer on a fixed list of DataCenterHolder values. Each change then reaches
 * onValueChanged, which passes just the key to every registered listener, in registration order.
 */
package com.ksmobile.keyboard.commonutils.option;

import com.ksmobile.common.data.DataCenterHolder;
import com.ksmobile.keyboard.commonutils.observer.ValueObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners the key of each keyboard option that changes in DataCenterHolder.
 */
public class OptionManager implements ValueObserver {
    /**
     * Created lazily under the synchronized getInstance, so construction and observer registration
     * happen once.
     */
    private static OptionManager sInstance;

    /**
     * Copy-on-write, so a listener can register while a change is being delivered without breaking
     * the loop; it hears only later changes.
     */
    private final List<OptionChangeListener> mListeners = new CopyOnWriteArrayList<>();

    private OptionManager() {
        DataCenterHolder d = DataCenterHolder.getInstance();
        // Only these values are observed; an option missing here never reaches the listeners.
        DataCenterHolder.Value[] options = {d.autoCapitalizationEnabled, d.keySoundEnabled,
                d.keyPreviewPopupEnabled, d.vibrateOnKeypressEnabled, d.autoSpaceEnabled,
                d.showKeyPreviewEnabled, d.keypressVolume, d.enabledForDevice, d.vibrationDuration,
                d.gestureTypingEnabled, d.gesturePreviewTrailEnabled, d.gestureFloatingPreviewEnabled,
                d.suggestionEnabled, d.spellCheckEnabled, d.autoCorrectionEnabled,
                d.doubleSpacePeriodEnabled, d.nextWordPredictionEnabled, d.personalizedDictsEnabled,
                d.contactsDictEnabled, d.blockOffensiveEnabled, d.longpressTimeoutSetting,
                d.keyLongpressTimeout, d.localeSetting};
        for (DataCenterHolder.Value option : options) {
            option.registerObserver(this);
        }
    }

    public static synchronized OptionManager getInstance() {
        if (sInstance == null) {
            sInstance = new OptionManager();
        }
        return sInstance;
    }

    public void register(OptionChangeListener listener) {
        // A listener registered twice is kept once, so it hears each change once.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void onValueChanged(String key, Object value) {
        // The new value is dropped; listeners get the key and read the value themselves.
        for (OptionChangeListener listener : mListeners) {
            listener.optionChange(key);
        }
    }
}
