/*
 * Checks the exact lines two AdReporter calls add to InfocReporter.reported: the search-card
 * report carries the package of the editor started by ImeHarness, and the billing report goes
 * under cminput_diy_supervip.
 */
package com.android.inputmethod.latin.ad;

import static org.junit.Assert.assertEquals;

import com.android.inputmethod.latin.ImeHarness;
import com.cm.kinfoc.userbehavior.InfocReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AdReporterTest {

    @Test
    public void searchCardNamesTheEditorsAppAndBillingGoesToTheSuperVipTable() {
        new ImeHarness().start("hi");
        // Reports made while starting input are cleared, so only lines from the two calls below
        // can match.
        InfocReporter.reported.clear();
        AdReporter.reportAdSearchCard("1", 2, "3");
        AdReporter.reportBilling("2", "diy", "sku.vip");
        // pkg_keyboard takes com.example.chat, the package ImeHarness puts in EditorInfo; the
        // other arguments appear in the order they were passed.
        assertEquals("[cminput_ad_search_card action=1 pkg_keyboard=com.example.chat ad_type=2 source=3,"
                + " cminput_diy_supervip action=2 source=diy sku=sku.vip]",
                InfocReporter.reported.stream().filter(l -> l.startsWith("cminput_ad_search_card")
                        || l.startsWith("cminput_diy_supervip")).collect(Collectors.toList()).toString());
    }
}
