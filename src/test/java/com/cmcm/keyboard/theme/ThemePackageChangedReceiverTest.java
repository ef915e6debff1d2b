package com.cmcm.keyboard.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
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
    private final Application app = RuntimeEnvironment.getApplication();

    private void receive(String action, String packageName, boolean replacing) {
        Intent intent = new Intent(action, Uri.fromParts("package", packageName, null));
        intent.putExtra(Intent.EXTRA_REPLACING, replacing);
        new ThemePackageChangedReceiver().onReceive(app, intent);
    }

    private Intent lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }

    @Test
    public void newThemeIsCountedAndAnnounced() {
        ThemeManagerServiceTest.install("panda.keyboard.emoji.theme.neon");
        ThemeManagerServiceTest.install("com.example.notes");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        receive(Intent.ACTION_PACKAGE_ADDED, "com.example.notes", false);
        assertEquals(0, DataCenterHolder.getInstance().newThemeCount.get());
        assertTrue(InfocReporter.reported.contains("cminput_package_added pkg=com.example.notes"));
        assertEquals(0, shadowOf(notifications).size());

        receive(Intent.ACTION_PACKAGE_ADDED, "panda.keyboard.emoji.theme.neon", false);
        assertEquals(1, DataCenterHolder.getInstance().newThemeCount.get());
        assertEquals(1, lastBroadcast().getIntExtra("badge_count", 0));
        assertEquals(1, shadowOf(notifications).size());
    }

    @Test
    public void removingTheCurrentThemeResetsToDefault() {
        ThemeManagerServiceTest.install("panda.keyboard.emoji.theme.neon");
        assertEquals(0, ThemeManager.getInstance().applyTheme(app, "panda.keyboard.emoji.theme.neon", true));
        CommonPrefs.getInstance().setCurrentTheme("panda.keyboard.emoji.theme.neon");

        // an update (replacing) and another package leave the theme alone
        receive(Intent.ACTION_PACKAGE_REMOVED, "panda.keyboard.emoji.theme.neon", true);
        receive(Intent.ACTION_PACKAGE_REMOVED, "panda.keyboard.emoji.theme.ocean", false);
        assertEquals("panda.keyboard.emoji.theme.neon", CommonPrefs.getInstance().getCurrentTheme());
        assertNull(lastBroadcast());

        assertTrue(app.getSharedPreferences("theme_cache", Context.MODE_PRIVATE)
                .contains("panda.keyboard.emoji.theme.neon"));
        receive(Intent.ACTION_PACKAGE_REMOVED, "panda.keyboard.emoji.theme.neon", false);
        assertNull(CommonPrefs.getInstance().getCurrentTheme());
        assertTrue(lastBroadcast().getBooleanExtra("reason_by_uninstalled", false));
        assertFalse(app.getSharedPreferences("theme_cache", Context.MODE_PRIVATE)
                .contains("panda.keyboard.emoji.theme.neon"));
    }
}
