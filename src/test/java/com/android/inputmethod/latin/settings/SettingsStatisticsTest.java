package com.android.inputmethod.latin.settings;

import static org.junit.Assert.assertEquals;

import com.cm.kinfoc.userbehavior.InfocReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsStatisticsTest {

    @Test
    public void reportsMappedPrefsDefaultsAndDictionaries() {
        int before = InfocReporter.reported.size();
        SettingsStatistics.reportPrefChange("show_suggestions", 0);
        SettingsStatistics.reportPrefChange("unmapped_key", 1);
        SettingsStatistics.reportDefault();
        SettingsStatistics.reportDictionaryChange(2, "");
        assertEquals("[cminput_set_corr_showsugg value=0, cminput_set_corr value=0, "
                + "cminput_set_corr_dict value=2 class=NONE]",
                InfocReporter.reported.subList(before, InfocReporter.reported.size()).toString());
    }
}
