package com.android.inputmethod.latin.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.text.InputType;

import com.android.inputmethod.latin.ImeHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingsManagerTest {

    @Test
    public void startLoadsSettingsInLocaleAndOptionChangesReloadThem() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        SettingsManager.setLocaleSetting("fr");
        ImeHarness h = new ImeHarness().start("");
        SettingsValues values = SettingsManager.getInstance().getSettingsValues();
        assertEquals(Locale.FRENCH, values.locale);
        assertNotEquals(Locale.FRENCH, res.getConfiguration().locale);
        assertEquals(0.1f, values.keypressVolume, 0f);
        assertEquals(10, values.vibrationDuration);
        assertEquals(0.065f, values.plausibilityThreshold, 0f);
        assertTrue(values.showKeyPreview && values.suggestionsEnabled && values.keyPreviewPopup);
        assertEquals(70, SettingsManager.getLongpressTimeoutSetting(res));
        assertEquals("de:qwerty;fr:qwertz", SettingsManager.getPredefinedSubtypes(res));

        SettingsManager.setShowKeyPreviewEnabled(false);
        values = SettingsManager.getInstance().getSettingsValues();
        assertFalse(values.showKeyPreview);
        assertEquals(Locale.FRENCH, values.locale);

        // a password field gets no suggestions
        h.start("", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        assertFalse(SettingsManager.getInstance().getSettingsValues().suggestionsEnabled);
    }
}
