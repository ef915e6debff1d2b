/*
 * Checks the strip's search button and search hint. The idle refresh shows the hint and records
 * when, a tap on the hint opens WebDialogActivity with the search link, and mode "2" sends the
 * button to ACTION_VIEW unless no activity can take it. The button hides soon after the hint
 * showed, or when search is switched off. resetConfig restores mode and switch after each test,
 * and nextActivity() turns each started intent into a string for comparison.
 */
package com.android.inputmethod.latin.suggestions.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.android.inputmethod.latin.ImeHarness;
import com.android.inputmethod.latin.R;
import com.android.inputmethod.latin.suggestions.SuggestionStripView;
import com.cm.kinfoc.userbehavior.InfocReporter;
import com.ksmobile.common.annotation.RemoteConfig;
import com.ksmobile.keyboard.UsagePrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import panda.keyboard.emoji.cards.HotWordsManager;

@RunWith(RobolectricTestRunner.class)
public class SuggestionRightSearchImageViewTest {
    private static final String REPORT = "cminput_search_index_window action=";
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetConfig() {
        RemoteConfig.setSearchEnabled(true);
        RemoteConfig.setSearchMode("1");
    }

    /**
     * Gives "<short class> <param_url>" for an intent naming a component, otherwise "<action>
     * <data>", or null when nothing was started.
     */
    private String nextActivity() {
        Intent i = shadowOf(app).getNextStartedActivity();
        return i == null ? null : i.getComponent() != null
                ? i.getComponent().getShortClassName() + " " + i.getStringExtra("param_url")
                : i.getAction() + " " + i.getDataString();
    }

    @Test
    public void tapsOpenSearchByModeAndHideHintVisibleBySwitchAndDays() {
        ImeHarness h = new ImeHarness().start("");
        SuggestionStripView strip = h.ime.getSuggestionStripView();
        View button = strip.findViewById(R.id.suggestion_search_button);
        String link = HotWordsManager.INSTANCE.getSearchLink();
        String dialog = ".ad.WebDialogActivity " + link;

        // onIdle shows the hint and stores a last-shown time above 0.
        strip.onIdle();
        assertTrue(strip.isSearchHintShowing() && UsagePrefs.getLastShownTime() > 0);
        strip.findViewById(R.id.search_hint_root).performClick();
        assertEquals(dialog, nextActivity());
        // The hint tap reports action 2 and hides the hint.
        assertTrue(InfocReporter.reported.contains(REPORT + "2 content=content"));
        assertFalse(strip.isSearchHintShowing());

        RemoteConfig.setSearchMode("2");
        button.performClick();
        // In mode "2" the button tap starts ACTION_VIEW on the link and reports action 5.
        assertEquals(Intent.ACTION_VIEW + " " + link, nextActivity());
        assertTrue(InfocReporter.reported.contains(REPORT + "5 content=content"));
        // With checkActivities(true) an intent that no activity resolves is not started, so the
        // same tap falls back to the dialog.
        shadowOf(app).checkActivities(true); // no browser: the dialog instead
        button.performClick();
        assertEquals(dialog, nextActivity());

        // within the days since the hint showed: hidden, a tap opens nothing; switched off: hidden
        h.start("");
        // The hint showed moments ago, so the restart hides the button and a tap starts nothing.
        assertEquals(View.GONE, button.getVisibility());
        button.performClick();
        assertNull(nextActivity());
        // A last-shown time of 0 is outside the days, so the next start shows the button again.
        UsagePrefs.setLastShownTime(0);
        h.start("");
        assertEquals(View.VISIBLE, button.getVisibility());
        // With search off the button hides even though the last-shown time is 0.
        RemoteConfig.setSearchEnabled(false);
        h.start("");
        assertEquals(View.GONE, button.getVisibility());
    }
}
