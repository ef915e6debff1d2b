/*
 * Checks how a report-enabled native ad builds its raw string from the report parameters. With a
 * package name, index -1 gives the package and placement joined by a comma; without one it falls
 * back to the ad type name. Index 0 gives the title.
 */
package com.cmcm.adsdk.util;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CMBaseNativeAdWithReportTest {

    /**
     * A minimal concrete ad whose only behaviour is the type name passed to it.
     * UniversalAdUtilsTest reuses it.
     */
    static class ReportAd extends CMBaseNativeAdWithReport {
        private final String mType;

        ReportAd(String type) {
            mType = type;
        }

        @Override
        public boolean registerViewForInteraction(View view) {
            return false;
        }

        @Override
        public void unregisterView() {
        }

        @Override
        public Object getAdObject() {
            return null;
        }

        @Override
        public String getAdTypeName() {
            return mType;
        }
    }

    @Test
    public void rawStringNamesPackageAndPlacementOrFallsBack() {
        ReportAd ad = new ReportAd("mv");
        ad.setTitle("Puzzle Garden");
        Map<String, Object> params = new HashMap<>();
        params.put("report_pkg_name", "a.b");
        params.put("placementid", "42");
        ad.setReportPlacementIDandReportPkgName(params);
        // The package comes first and the placement second, joined by a comma.
        assertEquals("a.b,42", ad.getRawString(-1));
        assertEquals("Puzzle Garden", ad.getRawString(0));

        params.remove("report_pkg_name");
        ad.setReportPlacementIDandReportPkgName(params);
        // The placement is still present but the package is missing, so the type name "mv" is
        // returned instead.
        assertEquals("mv", ad.getRawString(-1));
        ad.setReportPlacementIDandReportPkgName(null);
        // Passing null keeps the placement id stored by the previous call.
        assertEquals("42", ad.getReportPlacementID());
    }
}
