/*
 * Reads calendar fields from epoch milliseconds.
 */
package com.ksmobile.keyboard.commonutils;

import java.util.Calendar;

/**
 * Calendar fields of a time in milliseconds, in the device's time zone.
 */
public class DateUtils {
    /** The minute of the hour, 0..59. */
    public static int getMinute(long timeMillis) {
        // Uses a fresh Calendar with the default zone at call time, so a changed zone applies at
        // once.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar.get(Calendar.MINUTE);
    }
}
