/*
 * Sends the launcher badge broadcast carrying the new-theme count, the app's package and the
 * ThemeHomeActivity class, so launchers that listen can show the count on that icon.
 */
package panda.keyboard.emoji.badge.aidl;

import android.content.Context;
import android.content.Intent;

import com.cmcm.keyboard.theme.ThemeHomeActivity;
import com.ksmobile.common.data.DataCenterHolder;
import com.ksmobile.keyboard.commonutils.ServiceLocator;

/**
 * The count on the app's launcher icon, sent with the launchers' badge broadcast.
 */
public class BadgeManager {
    /** Badge of newly installed themes (DataCenterHolder.newThemeCount). */
    public static final int TYPE_NEW_THEME = 3;

    /**
     * Eager singleton; it keeps no state, as the count is read on every call.
     */
    private static final BadgeManager INSTANCE = new BadgeManager();

    public static BadgeManager getInstance() {
        return INSTANCE;
    }

    public void updateBadge(int type) {
        // Only the new-theme type produces a broadcast; any other type is ignored.
        if (type != TYPE_NEW_THEME) {
            return;
        }
        Context context = ServiceLocator.getInstance().getContext();
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        // The count is read when the broadcast is built, so callers update newThemeCount before
        // calling; an unchanged count is simply sent again.
        intent.putExtra("badge_count", DataCenterHolder.getInstance().newThemeCount.get());
        intent.putExtra("badge_count_package_name", context.getPackageName());
        // The activity class names the launcher entry whose icon shows the badge.
        intent.putExtra("badge_count_class_name", ThemeHomeActivity.class.getName());
        context.sendBroadcast(intent);
    }
}
