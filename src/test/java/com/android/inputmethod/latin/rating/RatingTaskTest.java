/*
 * Tests RatingTask, the first rating prompt, with started() rewriting first_start_time and
 * launch_count in common_prefs. The first test adds the keyboard window to the window manager,
 * starts input and expects a RatingDialog that blocks other prompts, counts one showing, opens the
 * app's market page from the star button and is not made again. The second checks the rules:
 * within the first week 50 launches are needed, and the prompt comes at most twice.
 */
package com.android.inputmethod.latin.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import com.android.inputmethod.keyboard.utils.KeyboardStateUtils;
import com.android.inputmethod.latin.ImeHarness;
import com.android.inputmethod.latin.R;
import com.cm.kinfoc.userbehavior.InfocReporter;
import com.cmcm.gl.view.GLView;
import com.ksmobile.keyboard.commonutils.prefs.CommonPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RatingTaskTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void started(long daysAgo, int launches) {
        // first_start_time is set daysAgo days and one hour back, e.g. 3 days is 73 hours.
        app.getSharedPreferences("common_prefs", Context.MODE_PRIVATE).edit()
                .putLong("first_start_time", System.currentTimeMillis() - (daysAgo * 24 + 1) * 3600_000L)
                .putInt("launch_count", launches).apply();
    }

    @Test
    public void keyboardShowsThePromptAndRatingOpensTheStoreOnce() {
        // the start recorded its first start time and counted one launch
        assertTrue(CommonPrefs.getInstance().getFirstStartTime() > 0
                && CommonPrefs.getInstance().getLaunchCount() == 1);
        started(3, 50);
        ImeHarness h = new ImeHarness();
        // the system shows the keyboard's window (Robolectric cannot): add it to the window manager
        ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).addView(
                h.ime.getWindow().getWindow().getDecorView(), new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY));
        h.start("hi");
        // Idling the main looper over two seconds of its clock runs whatever the start posted
        // within that time, including the prompt.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RatingDialog && dialog.isShowing());
        // The block holds while the dialog is up and is lifted when the star button dismisses it.
        assertTrue(KeyboardStateUtils.isPromptBlocked());
        assertEquals(1, CommonPrefs.getInstance().getRatingShownCount());

        dialog.findViewById(R.id.btn_rating_star).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(KeyboardStateUtils.isPromptBlocked());
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(CommonPrefs.getInstance().isRatingFinished());
        assertTrue(InfocReporter.reported.containsAll(
                Arrays.asList("cminput_rate_show value=1", "cminput_rate_click value=1")));

        h.start("hi");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // After a second start the latest dialog is still the same one, so no new prompt was made.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void firstWeekOnlyAfterFiftyLaunchesAndAtMostTwice() {
        RatingTask task = new RatingTask(new GLView(app));
        started(3, 49);
        // Day 3 with 49 launches is one short of 50; day 7 with 50 launches is already past the
        // first week.
        boolean tooFew = task.shouldShowRating();
        started(7, 50);
        assertFalse(tooFew || task.shouldShowRating());
        started(6, 50);
        // After one recorded showing, day 6 with 50 launches still qualifies; after a second it no
        // longer does.
        CommonPrefs.getInstance().setRatingShown(true);
        assertTrue(task.shouldShowRating());
        CommonPrefs.getInstance().setRatingShown(true);
        assertFalse(task.shouldShowRating());
    }
}
