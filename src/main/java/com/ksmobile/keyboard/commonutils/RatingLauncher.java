/*
 * Tries the market scheme first, then falls back to the web store page for the same package name.
 */
package com.ksmobile.keyboard.commonutils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app's store page so the user can rate it: the store app, or its web page when no
 * store app is there.
 */
public class RatingLauncher {
    private static final String MARKET_URL = "market://details?id=";
    private static final String WEB_URL = "https://play.google.com/store/apps/details?id=";

    public static void launch(Context context) {
        String pkg = context.getPackageName();
        try {
            // ActivityNotFoundException means no app handles the market scheme; only that case
            // leads to the web page.
            context.startActivity(viewIntent(MARKET_URL + pkg));
        } catch (ActivityNotFoundException e) {
            context.startActivity(viewIntent(WEB_URL + pkg));
        }
    }

    private static Intent viewIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK allows a non-activity context, such as a service or the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
