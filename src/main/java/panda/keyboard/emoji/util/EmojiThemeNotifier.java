/*
 * Builds and posts one notification per call, with the title from a string resource and the
 * theme's name as its text. A tap starts ThemeHomeActivity with "from" set to "mine_activity", and
 * the notification then removes itself. The class keeps no state beyond its eager singleton and
 * fetches its context from ServiceLocator on every call.
 */
package panda.keyboard.emoji.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.cmcm.keyboard.theme.R;
import com.cmcm.keyboard.theme.ThemeHomeActivity;
import com.ksmobile.common.data.api.theme.entity.LocalThemeItem;
import com.ksmobile.keyboard.commonutils.ServiceLocator;

/**
 * Tells the user a new theme was installed; the notification opens the theme store on the user's
 * themes.
 */
public class EmojiThemeNotifier {
    private static final String CHANNEL_ID = "new_theme";
    private static final EmojiThemeNotifier INSTANCE = new EmojiThemeNotifier();

    public static EmojiThemeNotifier getInstance() {
        return INSTANCE;
    }

    public void notifyNewTheme(LocalThemeItem theme) {
        Context context = ServiceLocator.getInstance().getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Android O and later drop notifications that have no channel, so the channel is created
        // first. Creating a channel that already exists leaves it as it is, so repeating this on
        // every call is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.new_theme_channel), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent intent = new Intent(context, ThemeHomeActivity.class);
        intent.putExtra("from", "mine_activity");
        // The context from ServiceLocator need not be an Activity, and starting an activity from a
        // non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        builder.setSmallIcon(android.R.drawable.stat_notify_more)
                .setContentTitle(context.getString(R.string.new_theme_title))
                .setContentText(theme.name)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // The id is the hash of the package name, so a second notice for the same theme replaces
        // the first while other themes keep their own. Request code 0 makes every notice share one
        // PendingIntent, and FLAG_UPDATE_CURRENT refreshes its extras.
        manager.notify(theme.packageName.hashCode(), builder.build());
    }
}
