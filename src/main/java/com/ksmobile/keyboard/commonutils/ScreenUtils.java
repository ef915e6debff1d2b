package com.ksmobile.keyboard.commonutils;

import android.content.Context;

/**
 * Screen measures.
 */
public class ScreenUtils {
    /** The context measures were last taken with; a closing activity lets go of it. */
    private static Context sContext;

    public static void releaseContext(Context context) {
        if (sContext == context) {
            sContext = null;
        }
    }
}
