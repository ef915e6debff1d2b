/*
 * Sends ad events as rows to the ad-event report table through InfocReporter, always forced.
 */
package panda.keyboard.emoji.commercial.utils;

import android.content.Context;

import com.cm.kinfoc.userbehavior.InfocReporter;

public class AdReportUtils {
    /** Report table of ad events. */
    public static final String AD_EVENT_TABLE = "keyboard_ad_event";

    /**
     * Reports one ad event ("50" the ad started showing, "60" the user left the app through it)
     * for an ad type and ad unit.
     */
    public static void reportAdEvent(Context context, String event, String adType, String adUnitId) {
        // Always reported with force set; the context only supplies the app's package name.
        InfocReporter.report(true, AD_EVENT_TABLE, "event", event, "adtype", adType,
                "unitid", adUnitId, "pkg", context.getPackageName());
    }
}
