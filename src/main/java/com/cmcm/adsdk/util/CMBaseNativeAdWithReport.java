/*
 * Adds two report values, a package name and a placement id, to the base native ad. They are
 * filled either from an extras map or through setters. getRawString(-1) joins them as
 * "pkg,placement" when both are set and otherwise falls back to getSource. Every other position
 * defers to the base class.
 */
package com.cmcm.adsdk.util;

import com.cmcm.adsdk.base.CMBaseNativeAd;

import java.util.Map;

/**
 * This is a base ad instance with reportPkgName and reportPlacementID.
 */

public abstract class CMBaseNativeAdWithReport extends CMBaseNativeAd {
    public String mReportPkgName;
    public String mReportPlacementID;

    /**
     * A null map leaves both fields untouched. A missing key resets that field to null, so a map
     * holding only "placementid" clears mReportPkgName. Values are cast to String, so a non-String
     * value throws ClassCastException.
     */
    public void setReportPlacementIDandReportPkgName(Map<String, Object> paramMap) {
        if (paramMap != null) {
            if (paramMap.containsKey("report_pkg_name")) {
                mReportPkgName = (String) paramMap.get("report_pkg_name");
            } else {
                mReportPkgName = null;
            }
            if (paramMap.containsKey("placementid")) {
                mReportPlacementID = (String) paramMap.get("placementid");
            } else {
                mReportPlacementID = null;
            }
        }
    }

    public String getReportPlacementID() {
        return mReportPlacementID;
    }

    public void setReportPlacementID(String reportPlacementID) {
        this.mReportPlacementID = reportPlacementID;
    }

    public String getReportPkgName() {
        return mReportPkgName;
    }

    public void setReportPkgName(String reportPkgName) {
        this.mReportPkgName = reportPkgName;
    }

    @Override
    public String getRawString(int position) {
        // For example, pkg "a.b" with placement "123" gives "a.b,123". If either value is null,
        // the method falls through to getSource.
        if (position == -1) {
            if (mReportPkgName != null && mReportPlacementID != null) {
                return mReportPkgName + "," + mReportPlacementID;
            }
        } else {
            return super.getRawString(position);
        }
        return super.getSource();
    }
}
