package com.android.inputmethod.latin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.InputType;

import com.android.billingclient.api.BillingClient;
import com.android.inputmethod.latin.ImeHarness;
import com.cm.kinfoc.userbehavior.InfocReporter;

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

import panda.keyboard.emoji.util.ThemeRecommendHelper;

@RunWith(RobolectricTestRunner.class)
// IdleDetector reads System.currentTimeMillis(): instrumented, it follows the looper's clock
@Config(instrumentedPackages = "com.android.inputmethod.latin.utils")
public class IdleDetectorTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static int count(String line) {
        int n = 0;
        for (String reported : InfocReporter.reported) {
            n += reported.startsWith(line) ? 1 : 0;
        }
        return n;
    }

    /** The clock moves on, then the looper runs what fell due, a little late as on a device. */
    private static void idle(int seconds) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void idleKeyboardRefreshesStripRecommendsThemesAndShowsAdUntilTypingOrPurchase() {
        // Robolectric's clock starts near the epoch: let the first day pass, as on any device
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        ShadowLooper.idleMainLooper();
        AccountManager.getInstance().getRemoveAdAccount().setValue(false);
        int adsBefore = count("cminput_idle_ad action=1");
        ImeHarness h = new ImeHarness().start("");
        idle(1);
        idle(11);
        assertTrue(h.ime.getSuggestionStripView().isSearchHintShowing());
        idle(10);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(ThemeRecommendHelper.THEME_HOME, store.getComponent().getClassName());
        idle(10);
        assertEquals(adsBefore + 1, count("cminput_idle_ad action=1"));
        h.ime.onFinishInputView(true);
        assertTrue(InfocReporter.reported.contains("cminput_freetime appname=com.example.chat inputtype=text freetime=31"));

        // again: the store was recommended once and the ad shows once a day
        h.start("");
        idle(1);
        idle(40);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(adsBefore + 1, count("cminput_idle_ad action=1"));
        h.ime.onFinishInputView(true);

        // a word being typed, or a number keyboard: no idle time
        h.ime.getSuggestionStripView().hideSearchHint();
        h.start("hel");
        idle(1);
        idle(15);
        assertFalse(h.ime.getSuggestionStripView().isSearchHintShowing());
        h.ime.onFinishInputView(true);
        h.start("", InputType.TYPE_CLASS_NUMBER);
        idle(1);
        idle(15);
        assertFalse(h.ime.getSuggestionStripView().isSearchHintShowing());
        h.ime.onFinishInputView(true);

        // a day later the ad is due again, but not after a remove-ads purchase; the strip still is
        BillingClient.grantPurchaseForTest(RemoveAdAccount.REMOVE_ADS);
        AccountManager.getInstance().getRemoveAdAccount().setValue(true);
        try {
            ShadowSystemClock.advanceBy(Duration.ofDays(1));
            h.start("");
            idle(1);
            idle(40);
            assertTrue(h.ime.getSuggestionStripView().isSearchHintShowing());
            assertEquals(adsBefore + 1, count("cminput_idle_ad action=1"));
            h.ime.onFinishInputView(true);
        } finally {
            BillingClient.clearPurchasesForTest();
            AccountManager.getInstance().getRemoveAdAccount().setValue(false);
        }
    }
}
