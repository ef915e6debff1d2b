package com.cmcm.keyboard.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.ksmobile.common.http.HttpManager;
import com.ksmobile.keyboard.commonutils.prefs.CommonPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ThemeNavigationActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        System.setProperty(HttpManager.SERVER_PROPERTY, server.url());
    }

    @After
    public void tearDown() {
        StandInServer.dataDir = new File("stubs/data");
        server.stop();
        System.clearProperty(HttpManager.SERVER_PROPERTY);
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        assertTrue(condition.call());
    }

    @Test
    public void deepLinkOpensDetailPageAndItsDownload() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("keyboardtheme://theme?themeid=1001"));
        final ThemeNavigationActivity activity = Robolectric.buildActivity(ThemeNavigationActivity.class, link).setup().get();
        waitFor(() -> activity.isFinishing());
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThemeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("tid"));
        assertEquals("other_facebook_deeplink", detail.getStringExtra("channel"));
        assertEquals(4, detail.getIntExtra("from", 0));

        final ThemeDetailActivity page = Robolectric.buildActivity(ThemeDetailActivity.class, detail).setup().get();
        final TextView name = (TextView) ((android.view.ViewGroup) page.findViewById(R.id.header_view)).getChildAt(1);
        waitFor(() -> "Neon".equals(name.getText().toString()));
        page.findViewById(R.id.download_btn).performClick();
        Intent download = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=panda.keyboard.emoji.theme.neon"
                + "&referrer=utm_source%3Dother_facebook_deeplink", download.getDataString());
    }

    @Test
    public void pushOfAnInstalledThemeAppliesIt() throws Exception {
        ThemeManagerServiceTest.install("panda.keyboard.emoji.theme.ocean");
        Intent push = new Intent().putExtra("themeid", "1002");
        final ThemeNavigationActivity activity = Robolectric.buildActivity(ThemeNavigationActivity.class, push).setup().get();
        waitFor(() -> activity.isFinishing());
        assertEquals("panda.keyboard.emoji.theme.ocean", CommonPrefs.getInstance().getCurrentTheme());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void failureShowsRetryAndATapRetries() throws Exception {
        StandInServer.dataDir = Files.createTempDirectory("empty").toFile();
        Intent push = new Intent().putExtra("themeid", "1001");
        final ThemeNavigationActivity activity = Robolectric.buildActivity(ThemeNavigationActivity.class, push).setup().get();
        final View failView = activity.findViewById(R.id.load_fail_msg);
        waitFor(() -> failView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.load_progress).getVisibility());

        StandInServer.dataDir = new File("stubs/data");
        failView.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.load_progress).getVisibility());
        waitFor(() -> activity.isFinishing());
        assertEquals("panda_gcm_push", shadowOf(activity).getNextStartedActivity().getStringExtra("channel"));
    }
}
