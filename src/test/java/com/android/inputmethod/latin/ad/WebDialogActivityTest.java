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
import org.robolectric.android.controller.ActivityController;

import panda.keyboard.emoji.cards.HotWordsNotificationIntentService;

@RunWith(RobolectricTestRunner.class)
public class WebDialogActivityTest {
    private static final String URL = "http://127.0.0.1:1/search?q=cats";

    private ActivityController<WebDialogActivity> open(Intent intent) {
        return Robolectric.buildActivity(WebDialogActivity.class, intent).setup();
    }

    @Test
    public void loadsUrlAndRunsEachControl() {
        Application app = RuntimeEnvironment.getApplication();
        WebDialogActivity.launch(app, URL, "8");
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertTrue(InfocReporter.reported.contains("cminput_hotwords_result_show action=0 value=8"));
        WebDialogActivity activity = open(launched).get();
        WebView webView = activity.findViewById(R.id.dialog_web_progress_web_view);
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());

        shadowOf(webView).setCanGoBack(true);
        activity.findViewById(R.id.dialog_web_back).performClick();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        activity.findViewById(R.id.dialog_web_forward).performClick();
        assertFalse(InfocReporter.reported.contains("cminput_hotwords_result_show action=2 value="));
        activity.findViewById(R.id.dialog_web_refresh).performClick();
        activity.findViewById(R.id.dialog_web_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(URL, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        for (String action : new String[] {"3", "5", "4"}) {
            assertTrue(InfocReporter.reported.contains("cminput_hotwords_result_show action=" + action + " value="));
        }

        assertFalse(activity.shouldOverrideUrlLoading("https://127.0.0.1/next"));
        assertTrue(activity.shouldOverrideUrlLoading("market://details?id=com.example.game"));
        assertEquals("market://details?id=com.example.game",
                shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.dialog_web_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void takesNotificationUrlAndFinishesWithoutOne() {
        Application app = RuntimeEnvironment.getApplication();
        Intent fromNotification = new Intent(app, WebDialogActivity.class)
                .putExtra(HotWordsNotificationIntentService.EXTRA_URL, URL);
        WebDialogActivity activity = open(fromNotification).get();
        WebView webView = activity.findViewById(R.id.dialog_web_progress_web_view);
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());

        assertTrue(open(new Intent(app, WebDialogActivity.class)).get().isFinishing());
    }
}
