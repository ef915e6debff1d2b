/*
 * Opens a promotion target: openJumpUrl tries the main URL, then the fallback, and tells an
 * optional callback whether either one started an activity. Each try builds an intent from its URL
 * and starts it in a new task.
 */
package cmcm.commercial.push.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.net.URISyntaxException;

/**
 * Opens a promotion's jump target.
 */
public class InternalPushUtils {

    public interface JumpCallback {
        void onResult(boolean result);
    }

    /**
     * Opens jumpUrl (an "intent:" URI, a store link or a web page); when nothing can open it,
     * fallbackUrl. The callback hears whether one of them was opened.
     */
    public static void openJumpUrl(Context context, String jumpUrl, String fallbackUrl,
            JumpCallback callback) {
        // The || short-circuits, so the fallback is tried only when the main URL fails; when both
        // fail, the callback gets false.
        boolean opened = open(context, jumpUrl) || open(context, fallbackUrl);
        if (callback != null) {
            callback.onResult(opened);
        }
    }

    private static boolean open(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            // A string that starts with "intent:" is parsed as a full intent; any other string
            // becomes a view intent on the parsed URI.
            Intent intent = url.startsWith("intent:")
                    ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The context may not be an activity, and starting an activity from a non-activity
            // context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | URISyntaxException e) {
            return false;
        }
    }
}
