/*
 * Checks that starting input loads SettingsValues in the locale set beforehand, with its volume,
 * vibration, preview and suggestion values and the predefined subtypes string. Changing the key
 * preview option must reload the values without losing the locale, and a password field must turn
 * suggestions off. The second test checks the exact cminput_set_corr lines that SettingsStatistics
 * reports.
 */
package com.android.inputmethod.latin.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.InputType;

import com.android.inputmethod.latin.ImeHarness;
import com.cm.kinfoc.userbehavior.InfocReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingsManagerTest {

    @Test
    public void startLoadsSettingsInLocaleAndOptionChangesReloadThem() {
        // The locale is set before the harness starts, so the first load during start already uses
        // French.
        SettingsManager.setLocaleSetting("fr");
        ImeHarness h = new ImeHarness().start("");
        SettingsValues values = SettingsManager.getInstance().getSettingsValues();
        assertEquals(Locale.FRENCH, values.locale);
        // Delta 0: the volume must be exactly 0.1f.
        assertEquals(0.1f, values.keypressVolume, 0f);
        assertEquals(10, values.vibrationDuration);
        assertEquals(10, SettingsManager.getVibrationDuration(h.ime.getResources()));
        assertTrue(values.showKeyPreview && values.suggestionsEnabled && values.keyPreviewPopup);
        // The subtypes come as one string of locale:layout pairs separated by ';'.
        assertEquals("de:qwerty;fr:qwertz", SettingsManager.getPredefinedSubtypes(h.ime.getResources()));

        // The option change rebuilds the values read next: the preview flag turns off while the
        // locale stays French.
        SettingsManager.setShowKeyPreviewEnabled(false);
        values = SettingsManager.getInstance().getSettingsValues();
        assertFalse(values.showKeyPreview);
        assertEquals(Locale.FRENCH, values.locale);

        // a password field gets no suggestions
        h.start("", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        assertFalse(SettingsManager.getInstance().getSettingsValues().suggestionsEnabled);
    }

    @Test
    public void statisticsReportMappedPrefsDefaultsAndDictionaries() {
        InfocReporter.reported.clear();
        SettingsStatistics.reportPrefChange("show_suggestions", 0);
        // Four calls are made but exactly three cminput_set_corr lines are expected, so one call
        // adds none.
        SettingsStatistics.reportPrefChange("unmapped_key", 1);
        SettingsStatistics.reportDefault();
        SettingsStatistics.reportDictionaryChange(2, "");
        List<String> reports = new ArrayList<>(InfocReporter.reported);
        reports.removeIf(line -> !line.startsWith("cminput_set_corr")); // the start reports too
        assertEquals("[cminput_set_corr_showsugg value=0, cminput_set_corr value=0, "
                + "cminput_set_corr_dict value=2 class=NONE]", reports.toString());
    }
}
