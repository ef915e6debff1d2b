/*
 * Drives the input method through ImeHarness on Robolectric's clock and main looper to check what
 * happens while the keyboard sits unused. After the start check and about 11 idle seconds, the
 * suggestion strip shows its search hint. Ten seconds later a theme store activity starts, and ten
 * more seconds bring one idle ad report. Finishing the input reports the idle time. The helpers
 * reset the hint before each start, so every idle spell begins the same way, and all results are
 * read from InfocReporter.reported and the started activities.
 */
package com.android.inputmethod.latin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.text.InputType;

import com.android.billingclient.api.BillingClient;
import com.android.inputmethod.latin.ImeHarness;
import com.cm.kinfoc.userbehavior.InfocReporter;
import com.ksmobile.keyboard.UsagePrefs;

import cmcm.commercial.billing.AccountManager;
import cmcm.commercial.billing.RemoveAdAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import panda.keyboard.emoji.util.ThemeRecommendHelper;

@RunWith(RobolectricTestRunner.class)
// IdleDetector reads System.currentTimeMillis(): instrumented, it follows the looper's clock
@Config(instrumentedPackages = "com.android.inputmethod.latin.utils")
public class IdleDetectorTest {
    /**
     * The application whose started activities reveal the theme recommendation.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Counts exact matches of the ad-shown event over a copy of the reported list, so the count
     * covers every earlier ad and not just the latest one.
     */
    private static int adsShown() {
        return Collections.frequency(new ArrayList<>(InfocReporter.reported), "cminput_idle_ad action=1");
    }

    /** The clock moves on, then the looper runs what fell due, a little late as on devices. */
    private static void idle(int seconds) {
        // The clock goes first so that tasks timed up to the new moment are due when the looper
        // runs.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
        ShadowLooper.idleMainLooper();
    }

    /** The search hint hidden and due again, the input started. */
    private static void startWithHintDue(ImeHarness h, String text, int inputType) {
        // Without hiding the hint and zeroing its last-shown time, a hint left over from an
        // earlier spell would count as a new one, or the hint would not yet be due.
        h.ime.getSuggestionStripView().hideSearchHint();
        UsagePrefs.setLastShownTime(0);
        h.start(text, inputType);
    }

    /** Idle input on the text, then finished: did the search hint come up? */
    private static boolean sitIdle(ImeHarness h, String text, int inputType, int seconds) {
        startWithHintDue(h, text, inputType);
        // The first second lets the check that runs shortly after the start fire before the idle
        // wait is counted.
        idle(1);
        idle(seconds);
        boolean hint = h.ime.getSuggestionStripView().isSearchHintShowing();
        // Finishing the input view ends the idle spell, and that is when the idle time is
        // reported.
        h.ime.onFinishInputView(true);
        return hint;
    }

    @Test
    public void idleKeyboardRefreshesStripRecommendsThemesAndShowsAdUntilTypingOrPurchase() {
        // Robolectric's clock starts near the epoch: let the first day pass, as on any device
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        // Runs whatever fell due during the skipped day before the test begins.
        ShadowLooper.idleMainLooper();
        // Ads are not removed, so the idle ad may show.
        AccountManager.getInstance().getRemoveAdAccount().setValue(false);
        // Starts the event log empty so counts and contains checks see only this test's reports.
        InfocReporter.reported.clear();
        ImeHarness h = new ImeHarness().start("");
        idle(1); // the first check, 200 ms after the start
        idle(11);
        assertTrue(h.ime.getSuggestionStripView().isSearchHintShowing());
        idle(10);
        assertEquals(ThemeRecommendHelper.THEME_HOME,
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        idle(10);
        assertEquals(1, adsShown());
        h.ime.onFinishInputView(true);
        // About 32 seconds pass after the start and 31 are reported here. The same gap shows
        // later, where 12 seconds give freetime=11.
        assertTrue(InfocReporter.reported.contains("cminput_freetime appname=com.example.chat inputtype=text freetime=31"));

        // again: the store was recommended once and the ad shows once a day
        assertTrue(sitIdle(h, "", InputType.TYPE_CLASS_TEXT, 40));
        // No second activity is started, so the store is recommended only once.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, adsShown());
        // a suggestion pick while idle starts the idle time again
        startWithHintDue(h, "", InputType.TYPE_CLASS_TEXT);
        idle(1);
        idle(5);
        // The pick restarts the idle count, so the hint again needs the full wait that follows.
        LatinStatsStubs.trackSuggestionPick(0, 3, true);
        idle(1);
        idle(11);
        assertTrue(h.ime.getSuggestionStripView().isSearchHintShowing());
        h.ime.onFinishInputView(true);
        assertTrue(InfocReporter.reported.contains("cminput_freetime appname=com.example.chat inputtype=text freetime=11"));
        // a word being typed, or a number keyboard: no idle time
        assertFalse(sitIdle(h, "hel", InputType.TYPE_CLASS_TEXT, 15));
        // Composing text "hel" and a number input type both keep the hint from showing.
        assertFalse(sitIdle(h, "", InputType.TYPE_CLASS_NUMBER, 15));

        // a day later the ad is due again, but not after a remove-ads purchase
        BillingClient.grantPurchaseForTest(RemoveAdAccount.REMOVE_ADS);
        // Both the granted purchase and the account value are set so that either path sees ads as
        // removed. The finally block undoes both for later tests.
        AccountManager.getInstance().getRemoveAdAccount().setValue(true);
        try {
            ShadowSystemClock.advanceBy(Duration.ofDays(1));
            // The hint still shows after the day passes; only the ad is held back by the purchase.
            assertTrue(sitIdle(h, "", InputType.TYPE_CLASS_TEXT, 40));
            assertEquals(1, adsShown());
        } finally {
            BillingClient.clearPurchasesForTest();
            AccountManager.getInstance().getRemoveAdAccount().setValue(false);
        }
    }
}
