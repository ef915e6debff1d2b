/*
 * Runs the keyboard against StandInServer and checks the app card in the keyboard area. The card
 * appears only for the com.android.vending editor, shows a title and a logo loaded from the
 * server, and a tap opens its market link and adds reports. Once the server has received three
 * push reports, the next start shows the following card. waitFor polls with looper idling because
 * the card and logo arrive from background loads.
 */
package com.android.inputmethod.latin.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.inputmethod.latin.ImeHarness;
import com.android.inputmethod.latin.R;
import com.cm.kinfoc.userbehavior.InfocReporter;
import com.ksmobile.common.http.HttpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import standin.StandInServer;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class InternalPushAdForGPTest {

    /**
     * Polls done every 10 ms, idling the main looper each time so posted results are handled, and
     * fails with "timed out" after 10 seconds.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Starts input in an editor of that app; answers the card in the keyboard area. */
    private static View card(ImeHarness h, String editorPackage) {
        h.info.packageName = editorPackage;
        h.ime.onStartInputView(h.info, false);
        // The card is found by its tag "ad" anywhere in the keyboard window's decor view; null
        // means no card is shown.
        return h.ime.getWindow().getWindow().getDecorView().findViewWithTag("ad");
    }

    private static String title(View card) {
        return ((TextView) card.findViewById(R.id.big_ad_title)).getText().toString();
    }

    @Test
    public void playStoreEditorShowsTheCardsInTurnAndATapOpensTheJumpUrl() throws Exception {
        StandInServer server = StandInServer.start(0);
        System.setProperty(HttpManager.SERVER_PROPERTY, server.url());
        try {
            final ImeHarness h = new ImeHarness().start("");
            InfocReporter.reported.clear();
            // card() restarts input on every poll, so the loop keeps starting input until the
            // card's data has arrived.
            waitFor(() -> card(h, "com.android.vending") != null);
            final View card = card(h, "com.android.vending");
            assertEquals("Word Trail", title(card));
            waitFor(() -> ((ImageView) card.findViewById(R.id.big_ad_logo)).getDrawable() != null);

            card.performClick();
            assertEquals("market://details?id=com.example.wordtrail", shadowOf(
                    RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
            String reports = InfocReporter.reported.stream()
                    .filter(l -> l.startsWith("cminput_recommend_app")).collect(Collectors.toList()).toString();
            // Two page_type=1 reports followed by an action=2 report must appear in that order, as
            // one substring of the joined list.
            assertTrue(reports.contains("cminput_recommend_app action=1 page_type=1, "
                    + "cminput_recommend_app action=1 page_type=1, cminput_recommend_app action=2"));
            // The next card is checked only after the server has recorded three push reports.
            waitFor(() -> server.pushReports.size() == 3);

            assertEquals("Block Puzzle Garden", title(card(h, "com.android.vending")));
            // Another editor package gets no card.
            assertNull(card(h, "com.example.chat"));
        } finally {
            server.stop();
        }
    }
}
