/*
 * Tests DelayedRatingTask's later rating prompt. ask() writes first_start_time straight into
 * common_prefs and sets the last outside prompt time before calling shouldShowRating(). One test
 * schedules the prompt on a UIHandler with no delay and checks that the feedback button closes the
 * DelayedRatingDialog, opens FeedBackActivity and marks rating finished. The other walks the day
 * rules: days 0 and 6 no, day 7 yes, windows after an outside prompt, the remote switch and the
 * shown flag.
 */
package com.android.inputmethod.latin.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethod.latin.R;
import com.android.inputmethod.latin.settings.FeedBackActivity;
import com.cm.kinfoc.userbehavior.InfocReporter;
import com.cmcm.gl.view.GLView;
import com.ksmobile.common.annotation.RemoteConfig;
import com.ksmobile.keyboard.commonutils.prefs.CommonPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class DelayedRatingTaskTest {
    /**
     * Milliseconds in a day: 24 * 3600000 = 86400000.
     */
    private static final long DAY = 24 * 3600_000L;

    private final Context context = RuntimeEnvironment.getApplication();

    /** First start that many days (and an hour) ago; the last outside prompt then (or -1: never). */
    private static boolean ask(DelayedRatingTask task, int day, long lastPromptTime) {
        // The extra hour puts the first start an hour past the day mark: day 7 means 169 hours
        // ago.
        RuntimeEnvironment.getApplication().getSharedPreferences("common_prefs", Context.MODE_PRIVATE)
                .edit().putLong("first_start_time", System.currentTimeMillis() - day * DAY - 3600_000L)
                .apply();
        CommonPrefs.getInstance().setLastPromptTime(lastPromptTime);
        return task.shouldShowRating();
    }

    @Test
    public void laterPromptShowsOnceAndFeedbackOpensTheFeedbackScreen() {
        // The GLView is made the content of a set-up activity, so the task is built on a view
        // inside a live window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GLView view = new GLView(activity);
        activity.setContentView(view);
        DelayedRatingTask task = new DelayedRatingTask(view);
        assertTrue(ask(task, 7, -1));
        // Delay 0 on a new UIHandler; one idle of the main looper runs the scheduled show.
        task.schedule(new LatinIME.UIHandler(), 0);
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DelayedRatingDialog && dialog.isShowing());
        dialog.findViewById(R.id.btn_feed_back).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(FeedBackActivity.class.getName(), shadowOf(activity.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        // Feedback marks rating finished, and after that even day 7 with no outside prompt answers
        // false.
        assertTrue(CommonPrefs.getInstance().isRatingFinished());
        assertFalse(ask(task, 7, -1));
    }

    @Test
    public void triggerDaysAndTheWindowAfterTheLastOutsidePrompt() {
        DelayedRatingTask task = new DelayedRatingTask(new GLView(context));
        long now = System.currentTimeMillis();
        InfocReporter.reported.clear();
        // Day 0 and day 6 are both too early; the || lets one assert cover both.
        assertFalse(ask(task, 0, -1) || ask(task, 6, -1));
        assertTrue(ask(task, 7, -1));
        // Only the day-7 answer reported, as cminput_rate_show value=2; the false answers add no
        // cminput_rate line.
        assertEquals("[cminput_rate_show value=2]", InfocReporter.reported.stream()
                .filter(l -> l.startsWith("cminput_rate")).collect(Collectors.toList()).toString());
        // a prompt on day 3 opens the window of days 7-14: day 10 is in it, day 20 is not
        assertTrue(ask(task, 10, now - 7 * DAY));
        assertFalse(ask(task, 20, now - 17 * DAY));
        assertFalse(ask(task, 7, now)); // a prompt earlier today

        // The answer with the switch off is kept in remoteOff and the switch turned back on before
        // asserting, so a failing assert still leaves it on; with it off, or with rating already
        // shown, day 7 answers false.
        RemoteConfig.setRatingEnabled(false);
        boolean remoteOff = ask(task, 7, -1);
        RemoteConfig.setRatingEnabled(true);
        CommonPrefs.getInstance().setRatingShown(true);
        assertFalse(remoteOff || ask(task, 7, -1));
    }
}
