/*
 * Reads the stored GDPR report permission from DataCenterHolder each time it is called.
 */
package panda.keyboard.emoji.gdpr;

import com.ksmobile.common.data.DataCenterHolder;

/** Whether the user's GDPR choice lets the app send usage reports (stored; allowed until refused). */
public class GdprManager {

    public static boolean isReportAllowed() {
        return DataCenterHolder.getInstance().gdprReportAllowed.get();
    }
}
