/*
 * Launches a VIEW intent for a URL from any context. It adds a new task for contexts that are not
 * activities and ignores the case where no app can open the address.
 */
package com.cmcm.keyboard.theme.contract;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a theme's download address in the app that handles it (the store, or a browser).
 */
public class ThemeOpener {
    public static void openUrl(Context context, String url) {
        // Uri.parse does not validate, so a malformed string reaches the intent unchanged.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no app on the device opens such an address
        }
    }
}
