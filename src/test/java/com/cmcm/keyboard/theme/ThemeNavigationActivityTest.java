/*
 * Runs the navigation activity against a local StandInServer. startServer points HttpManager at it
 * through a system property, and stopServer restores the default data directory, which tests swap
 * for empty folders to make the server fail. waitFor polls a condition while advancing the main
 * looper, and other test classes import these static helpers. One test follows a deep link to the
 * detail page and its store link; the other forces a failed load, retries it and expects the
 * installed theme to be applied without another screen opening.
 */
package com.cmcm.keyboard.theme;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.*;
import android.widget.TextView;

import com.ksmobile.common.http.HttpManager;
import com.ksmobile.keyboard.commonutils.prefs.CommonPrefs;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.*;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ThemeNavigationActivityTest {
    private StandInServer server;

    /** The stand-in server, with every server address pointed at it. */
    public static StandInServer startServer() throws Exception {
        // Port 0 lets the system choose a free port, and url() then carries the real one.
        StandInServer server = StandInServer.start(0);
        System.setProperty(HttpManager.SERVER_PROPERTY, server.url());
        return server;
    }

    public static void stopServer(StandInServer server) {
        // The data directory is static and shared, so it is reset before stopping to keep one
        // test's empty folder from reaching the next.
        StandInServer.dataDir = new File("stubs/data");
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        stopServer(server);
    }

    /** Waits up to 5 s, running the main looper and its delayed posts. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Sleeping gives background network threads real time to progress, while idling one second
        // of looper time per round fires delayed posts without waiting for them.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // The condition is checked once more after the loop, so a timeout fails the test instead
        // of returning quietly.
        assertTrue(condition.call());
    }

    private ThemeNavigationActivity start(Intent intent) {
        // setup() runs the lifecycle through resume, so the activity has already started its load
        // when the test looks at it.
        return Robolectric.buildActivity(ThemeNavigationActivity.class, intent).setup().get();
    }

    @Test
    public void deepLinkOpensTheDetailPageAndItsDownload() throws Exception {
        ThemeNavigationActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse("keyboardtheme://theme?themeid=1001")));
        // The activity finishes after handing off, so once it is finishing the next activity has
        // already been started.
        waitFor(activity::isFinishing);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThemeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("tid"));
        assertEquals(4, detail.getIntExtra("from", 0));

        ThemeDetailActivity page = Robolectric.buildActivity(ThemeDetailActivity.class, detail).setup().get();
        // The theme name is the header's second child, and it reads Neon once the detail data for
        // 1001 has loaded.
        TextView name = (TextView) ((ViewGroup) page.findViewById(R.id.header_view)).getChildAt(1);
        waitFor(() -> "Neon".contentEquals(name.getText()));
        page.findViewById(R.id.download_btn).performClick();
        // The download button opens the store page for the theme's package, with the referrer
        // URL-encoded.
        assertEquals("https://play.google.com/store/apps/details?id=panda.keyboard.emoji.theme.neon"
                + "&referrer=utm_source%3Dother_facebook_deeplink", shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void pushFailureShowsRetryAndATapAppliesTheInstalledTheme() throws Exception {
        ThemeManagerServiceTest.install("panda.keyboard.emoji.theme.ocean");
        // With an empty data directory the server has nothing to answer, so the lookup for themeid
        // 1002 fails and the fail message appears.
        StandInServer.dataDir = Files.createTempDirectory("empty").toFile();
        ThemeNavigationActivity activity = start(new Intent().putExtra("themeid", "1002"));
        View failView = activity.findViewById(R.id.load_fail_msg);
        waitFor(() -> failView.getVisibility() == View.VISIBLE);
        StandInServer.dataDir = new File("stubs/data");
        // With the data restored, a tap on the message retries, and the progress view shows at
        // once.
        failView.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.load_progress).getVisibility());
        waitFor(activity::isFinishing);
        assertEquals("panda.keyboard.emoji.theme.ocean", CommonPrefs.getInstance().getCurrentTheme());
        // Because ocean is installed, it is applied directly and no detail page is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
