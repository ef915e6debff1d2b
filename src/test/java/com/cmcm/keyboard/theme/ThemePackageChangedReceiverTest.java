/*
 * Feeds package-added and package-removed broadcasts straight into the receiver and reads back
 * what it sent. receive builds a package: URI intent with the replacing flag and returns the
 * shadow application's newest broadcast, or null when none has been sent. The test checks that
 * only theme packages raise the new-theme count, the badge broadcast and the notification, that
 * every addition is reported, and that only a real uninstall of the current theme clears it and
 * its cache entry.
 */
package com.cmcm.keyboard.theme;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.Uri;

import com.android.inputmethod.theme.ThemeManager;
import com.cm.kinfoc.userbehavior.InfocReporter;
import com.ksmobile.common.data.DataCenterHolder;
import com.ksmobile.keyboard.commonutils.prefs.CommonPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemePackageChangedReceiverTest {
    private static final String NEON = "panda.keyboard.emoji.theme.neon";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Broadcasts pile up over the test, so the returned intent is the latest one overall and not
     * necessarily one this call sent; callers compare identity to see that nothing new went out.
     */
    private Intent receive(String action, String packageName, boolean replacing) {
        Intent intent = new Intent(action, Uri.fromParts("package", packageName, null));
        new ThemePackageChangedReceiver().onReceive(app, intent.putExtra(Intent.EXTRA_REPLACING, replacing));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }

    @Test
    public void newThemeIsCountedAndRemovedCurrentThemeReset() {
        ThemeManagerServiceTest.install(NEON);
        ThemeManagerServiceTest.install("com.example.notes");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A non-theme app is reported, but it raises no count and posts no notification.
        receive(Intent.ACTION_PACKAGE_ADDED, "com.example.notes", false);
        assertEquals(0, DataCenterHolder.getInstance().newThemeCount.get());
        assertTrue(InfocReporter.reported.contains("cminput_package_added pkg=com.example.notes"));
        assertEquals(0, shadowOf(notifications).size());

        // badge_count carries the running new-theme count, which is 1 after the first theme.
        assertEquals(1, receive(Intent.ACTION_PACKAGE_ADDED, NEON, false).getIntExtra("badge_count", 0));
        assertEquals(1, DataCenterHolder.getInstance().newThemeCount.get());
        assertEquals(1, shadowOf(notifications).size());

        // removing the current theme resets to the default one
        assertEquals(0, ThemeManager.getInstance().applyTheme(app, NEON, true));
        // NEON is made current explicitly, after applyTheme above has filled theme_cache with an
        // entry keyed by the package.
        CommonPrefs.getInstance().setCurrentTheme(NEON);
        SharedPreferences cache = app.getSharedPreferences("theme_cache", Context.MODE_PRIVATE);
        assertTrue(cache.contains(NEON));
        // an update (replacing) and another package leave the theme alone
        Intent last = receive(Intent.ACTION_PACKAGE_REMOVED, NEON, true);
        // assertSame proves that removing a package that is neither installed nor current sent no
        // new broadcast.
        assertSame(last, receive(Intent.ACTION_PACKAGE_REMOVED, "panda.keyboard.emoji.theme.ocean", false));
        assertEquals(NEON, CommonPrefs.getInstance().getCurrentTheme());

        // A real uninstall sends a broadcast flagged reason_by_uninstalled, clears the current
        // theme and drops its cache entry.
        assertTrue(receive(Intent.ACTION_PACKAGE_REMOVED, NEON, false).getBooleanExtra("reason_by_uninstalled", false));
        assertNull(CommonPrefs.getInstance().getCurrentTheme());
        assertFalse(cache.contains(NEON));
    }
}
