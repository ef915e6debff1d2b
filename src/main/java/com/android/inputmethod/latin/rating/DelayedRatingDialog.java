/*
 * Adds nothing to BaseRatingDialog; it passes the keyboard window token on, so the later prompt
 * attaches to that window.
 */
package com.android.inputmethod.latin.rating;

import android.content.Context;
import android.os.IBinder;

/**
 * The later rating prompt (DelayedRatingTask), on the keyboard's window token.
 */
public class DelayedRatingDialog extends BaseRatingDialog {
    public DelayedRatingDialog(Context context, IBinder windowToken) {
        super(context, windowToken);
    }
}
