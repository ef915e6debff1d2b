/*
 * Takes one snapshot of the keyboard's settings, each read from SettingsManager with the given
 * resources, so resource-based defaults follow the locale those resources are set to; that locale
 * is also recorded in the locale field. All fields are final and set once in the constructor.
 * Gesture typing and suggestions also depend on the input field: in a password field both are
 * always off, whatever the stored options say.
 */
package com.android.inputmethod.latin.settings;

import android.content.Context;
import android.content.res.Resources;

import com.android.inputmethod.latin.InputAttributes;

import java.util.Locale;

/**
 * The settings at one moment, read from the stored options and the resources of the locale they
 * were loaded in. Never changed: a change of option loads a new one.
 */
public class SettingsValues {
    public final Locale locale;
    public final InputAttributes inputAttributes;
    public final boolean showKeyPreview;
    public final boolean keyPreviewPopup;
    public final boolean gestureTyping;
    public final boolean suggestionsEnabled;
    public final boolean spellCheckEnabled;
    public final float plausibilityThreshold;
    public final float keypressVolume;
    public final int vibrationDuration;
    public final boolean fullscreenMode;

    public SettingsValues(Context context, Resources res, InputAttributes inputAttributes) {
        locale = res.getConfiguration().locale;
        this.inputAttributes = inputAttributes;
        showKeyPreview = SettingsManager.isShowKeyPreviewEnabled(res);
        keyPreviewPopup = SettingsManager.isKeyPreviewPopupEnabled(res);
        gestureTyping = SettingsManager.isGestureTypingEnabled(res) && !inputAttributes.isPasswordField;
        suggestionsEnabled = SettingsManager.isSuggestionEnabled(res) && !inputAttributes.isPasswordField;
        // Spell checking is the one option read without the resources, so it does not follow the
        // locale.
        spellCheckEnabled = SettingsManager.isSpellCheckEnabled();
        plausibilityThreshold = SettingsManager.getPlausibilityThreshold(res);
        keypressVolume = SettingsManager.getKeypressVolume(res);
        vibrationDuration = SettingsManager.getVibrationDurationSetting(res);
        fullscreenMode = SettingsManager.isFullscreenModeEnabled(res);
    }
}
