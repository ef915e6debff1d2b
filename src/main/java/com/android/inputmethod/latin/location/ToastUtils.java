/*
 * Shows a toast for a string resource.
 */
package com.android.inputmethod.latin.location;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    /** duration 0 shows a short toast, any other value a long one. */
    public static void show(Context context, int stringRes, int duration) {
        // Any duration other than short, even a custom value, becomes long, since only the two
        // standard lengths are passed on.
        Toast.makeText(context, stringRes, duration == Toast.LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }
}
