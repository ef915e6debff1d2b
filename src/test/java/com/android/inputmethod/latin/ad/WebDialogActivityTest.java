/*
 * Drives WebDialogActivity through one long scenario. launch() starts it and reports action 0 with
 * the given value, the web view loads the URL, and the back, refresh and share controls act and
 * report. A URL loaded after the page finished is kept, market links are started outside the web
 * view, and close finishes the activity. The EXTRA_URL path is then checked, including a newer
 * intent, and an intent with no URL finishes at once.
 */
package com.android.inputmethod.latin.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.android.inputmethod.latin.R;
import com.cm.kinfoc.userbehavior.InfocReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import panda.keyboard.emoji.cards.HotWordsNotificationIntentService;

@RunWith(RobolectricTestRunner.class)
public class WebDialogActivityTest {
    private static final String REPORT = "cminput_hotwords_result_show action=";
    private static final String URL = "http://127.0.0.1:1/search?q=cats";
    private static final String NEXT = "http://127.0.0.1:1/search?q=dogs";

    /**
     * Builds the activity from intent and runs setup(), so onCreate has already read its extras.
     */
    private WebDialogActivity open(Intent intent) {
        return Robolectric.buildActivity(WebDialogActivity.class, intent).setup().get();
    }

    @Test
    public void loadsUrlRunsEachControlAndFinishesWithoutUrl() {
        Application app = RuntimeEnvironment.getApplication();
        WebDialogActivity.launch(app, URL, "8");
        // launch() only starts the activity from the application; the started intent is read back
        // from the shadow and used to build the activity.
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertTrue(InfocReporter.reported.contains(REPORT + "0 value=8"));
        WebDialogActivity activity = open(launched);
        WebView webView = activity.findViewById(R.id.dialog_web_progress_web_view);
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());

        // The shadow is told it can go back before the click, and the back control's effect is
        // counted through getGoBackInvocations.
        shadowOf(webView).setCanGoBack(true);
        activity.findViewById(R.id.dialog_web_back).performClick();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        activity.findViewById(R.id.dialog_web_refresh).performClick();
        activity.findViewById(R.id.dialog_web_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        // Share starts an intent that wraps another in EXTRA_INTENT, and the wrapped one carries
        // the current URL as EXTRA_TEXT.
        assertEquals(URL, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        // "354".split("") gives "3", "5" and "4"; each must have been reported with an empty
        // value.
        for (String action : "354".split("")) {
            assertTrue(InfocReporter.reported.contains(REPORT + action + " value="));
        }

        // a followed link stays loaded once the page has loaded
        activity.onPageFinished(false);
        // NEXT is loaded between two onPageFinished calls and stays the last loaded URL after the
        // second.
        webView.loadUrl(NEXT);
        activity.onPageFinished(false);
        assertEquals(NEXT, shadowOf(webView).getLastLoadedUrl());

        // false leaves the https link to the web view; true means the market link was started as
        // an activity whose data is the link and which has CATEGORY_BROWSABLE.
        assertFalse(activity.shouldOverrideUrlLoading("https://127.0.0.1/next"));
        assertTrue(activity.shouldOverrideUrlLoading("market://details?id=com.example.game"));
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.game", market.getDataString());
        assertTrue(market.hasCategory(Intent.CATEGORY_BROWSABLE));

        activity.findViewById(R.id.dialog_web_close).performClick();
        assertTrue(activity.isFinishing());

        // a notification's URL, then a newer notification's, which is kept; no URL at all finishes
        activity = open(new Intent(app, WebDialogActivity.class).putExtra(
                HotWordsNotificationIntentService.EXTRA_URL, URL));
        webView = activity.findViewById(R.id.dialog_web_progress_web_view);
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        // A new intent on the open activity replaces the URL; after onPageFinished the last loaded
        // URL is NEXT.
        activity.onNewIntent(new Intent().putExtra(HotWordsNotificationIntentService.EXTRA_URL, NEXT));
        activity.onPageFinished(false);
        assertEquals(NEXT, shadowOf(webView).getLastLoadedUrl());
        // Neither EXTRA_URL nor a launch URL is given, so the activity is finishing right after
        // setup().
        assertTrue(open(new Intent(app, WebDialogActivity.class)).isFinishing());
    }
}
