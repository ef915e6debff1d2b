package com.android.inputmethod.latin.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import com.android.inputmethod.keyboard.utils.KeyboardStateUtils;
import com.android.inputmethod.latin.ImeHarness;
import com.android.inputmethod.latin.R;
import com.cm.kinfoc.userbehavior.InfocReporter;
import com.cmcm.gl.view.GLView;
import com.ksmobile.common.annotation.RemoteConfig;
import com.ksmobile.keyboard.commonutils.prefs.CommonPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RatingTaskTest {
    private static final long DAY = 24 * 3600_000L;

    private final Application app = RuntimeEnvironment.getApplication();

    private void started(long daysAgo, int launches) {
        app.getSharedPreferences("common_prefs", Context.MODE_PRIVATE).edit()
                .putLong("first_start_time", System.currentTimeMillis() - daysAgo * DAY - 3600_000L)
                .putInt("launch_count", launches).apply();
    }

    @After
    public void tearDown() {
        RemoteConfig.setRatingEnabled(true);
    }

    @Test
    public void keyboardShowsThePromptAndRatingOpensTheStoreOnce() {
        started(3, 50);
        ImeHarness h = new ImeHarness();
        // the system shows the keyboard's window (Robolectric cannot): add it to the window manager
        ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).addView(
                h.ime.getWindow().getWindow().getDecorView(), new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY));
        InfocReporter.reported.clear();
        h.start("hi");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RatingDialog && dialog.isShowing());
        assertTrue(KeyboardStateUtils.isPromptBlocked());
        assertEquals(1, CommonPrefs.getInstance().getRatingShownCount());

        dialog.findViewById(R.id.btn_rating_star).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(KeyboardStateUtils.isPromptBlocked());
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertTrue(CommonPrefs.getInstance().isRatingFinished());
        assertTrue(InfocReporter.reported.contains("cminput_rate_show value=1"));
        assertTrue(InfocReporter.reported.contains("cminput_rate_click value=1"));

        h.start("hi");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void firstWeekFiftyLaunchesTwoShowsOneADay() {
        RatingTask task = new RatingTask(new GLView(app));
        started(3, 49);
        assertFalse(task.shouldShowRating());
        started(7, 50);
        assertFalse(task.shouldShowRating());
        started(6, 50);
        assertTrue(task.shouldShowRating());

        RemoteConfig.setRatingEnabled(false);
        assertFalse(task.shouldShowRating());
        RemoteConfig.setRatingEnabled(true);

        CommonPrefs.getInstance().setRatingShowTime(System.currentTimeMillis());
        assertFalse(task.shouldShowRating());
        CommonPrefs.getInstance().setRatingShowTime(System.currentTimeMillis() - 2 * DAY);
        CommonPrefs.getInstance().setRatingShown(true);
        assertTrue(task.shouldShowRating());
        CommonPrefs.getInstance().setRatingShown(true);
        assertFalse(task.shouldShowRating());
    }
}
