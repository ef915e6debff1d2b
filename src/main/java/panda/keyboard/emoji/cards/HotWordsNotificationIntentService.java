/*
 * An IntentService, so onHandleIntent runs on its own worker thread, one intent at a time. Each
 * intent carrying a url under EXTRA_URL becomes a notification titled from EXTRA_TITLE. Tapping
 * the notification starts WebDialogActivity with the same extra, so getUrlFromIntent reads the url
 * back there with the same key. Intents without a url are dropped.
 */
package panda.keyboard.emoji.cards;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.android.inputmethod.latin.ad.WebDialogActivity;

/**
 * Posts a hot-word notification for the URL it is given; tapping it opens the page in
 * WebDialogActivity, which reads the URL back with {@link #getUrlFromIntent}.
 */
public class HotWordsNotificationIntentService extends IntentService {
    public static final String EXTRA_URL = "hot_words_url";
    public static final String EXTRA_TITLE = "hot_words_title";
    private static final String CHANNEL = "hot_words";

    public HotWordsNotificationIntentService() {
        super("HotWordsNotification");
    }

    /**
     * The context parameter plays no part; a null intent gives null rather than throwing.
     */
    public static String getUrlFromIntent(Context context, Intent intent) {
        return intent == null ? null : intent.getStringExtra(EXTRA_URL);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = getUrlFromIntent(this, intent);
        // A null or url-less intent posts nothing.
        if (url == null) {
            return;
        }
        // NEW_TASK is needed because the activity is started from a notification, outside any
        // task.
        Intent open = new Intent(this, WebDialogActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(EXTRA_URL, url);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // From Android O a notification needs a channel; creating a channel that already exists
        // with the same id does not make a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Hot words",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(this, CHANNEL);
        } else {
            builder = new Notification.Builder(this);
        }
        Notification notification = builder
                .setSmallIcon(android.R.drawable.ic_menu_search)
                .setContentTitle(intent.getStringExtra(EXTRA_TITLE))
                .setContentText(url)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_UPDATE_CURRENT))
                .build();
        // The id comes from the url's hash, so posting the same url again replaces its earlier
        // notification, while a different url usually adds a new one.
        manager.notify(url.hashCode(), notification);
    }
}
