/*
 * Tests the GIF tab of the theme home screen against StandInServer, reusing startServer,
 * stopServer and waitFor from ThemeNavigationActivityTest. Native graphics mode lets the
 * downloaded GIF decode into an ImageView drawable. The single test pages through the list,
 * refreshes while the server fails and then retries, checks that an empty later page keeps what
 * was loaded, and finally destroys the activity while a refresh is still loading. It steers the
 * answers by switching the server's data directory between the default, an empty folder and a
 * folder holding an empty gif_trending.json.
 */
package com.cmcm.keyboard.theme.gif;

import static com.cmcm.keyboard.theme.ThemeNavigationActivityTest.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.*;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.ImageView;

import com.cmcm.keyboard.theme.R;
import com.cmcm.keyboard.theme.ThemeHomeActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifFragmentTest {
    private StandInServer server;
    private RecyclerView list;

    @After
    public void tearDown() {
        // The test starts the server itself, and stopServer also resets the data directory the
        // test changed.
        stopServer(server);
    }

    private void waitForItems(int count) throws Exception {
        waitFor(() -> list.getAdapter().getItemCount() == count);
    }

    private void scrollToEnd() {
        // Jumping to the last item and nudging by 10 px lets the list see its end and request the
        // next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper();
        list.scrollBy(0, 10);
    }

    /** The first GIF's image arrives from the server. */
    private void waitForFirstImage() throws Exception {
        ImageView gif = (ImageView) list.getChildAt(0).findViewById(R.id.gif_img);
        waitFor(() -> gif.getDrawable() != null);
    }

    @Test
    public void pagesRefreshesAndRetries() throws Exception {
        server = startServer();
        Intent intent = new Intent().putExtra("to", "theme_gif");
        ActivityController<ThemeHomeActivity> controller = Robolectric.buildActivity(ThemeHomeActivity.class, intent);
        ThemeHomeActivity activity = controller.setup().visible().get();
        ShadowLooper.idleMainLooper();
        list = (RecyclerView) activity.findViewById(R.id.emoji_recycler_view);
        View retryView = activity.findViewById(R.id.emoji_loading_retry_container);
        // pages of 10 and the footer; the last page (5 of 25) ends the paging
        waitForItems(11);
        // The retry view stays hidden while pages load successfully.
        assertEquals(View.GONE, retryView.getVisibility());
        waitForFirstImage();
        scrollToEnd();
        // Counts include the footer: 10+1, then 20+1, then 25+1 when the 5-item last page arrives.
        waitForItems(21);
        scrollToEnd();
        waitForItems(26);
        scrollToEnd();
        // The real sleep and idle give any further page request a chance to land, so 26 items
        // still shown proves paging stopped.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(26, list.getAdapter().getItemCount());

        // refresh while the server fails, then retry
        StandInServer.dataDir = Files.createTempDirectory("empty").toFile();
        // The refresh listener is read by reflection from SwipeRefreshLayout's private field and
        // called directly, as a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.getParent())).onRefresh();
        // A failed refresh empties the list, footer included, and shows the retry view.
        waitForItems(0);
        assertEquals(View.VISIBLE, retryView.getVisibility());

        // The data is restored before the retry button, the container's second child, is tapped.
        StandInServer.dataDir = new File("stubs/data");
        ((ViewGroup) retryView).getChildAt(1).performClick();
        waitForItems(11);
        assertEquals(View.GONE, retryView.getVisibility());

        // the list got shorter on the server: an empty next page keeps what was loaded
        scrollToEnd();
        waitForItems(21);
        StandInServer.dataDir = Files.createTempDirectory("shorter").toFile();
        // An empty JSON array answers the next page with no items.
        Files.write(new File(StandInServer.dataDir, "gif_trending.json").toPath(), "[]".getBytes());
        scrollToEnd();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(21, list.getAdapter().getItemCount());

        // the screen is left while a page loads: the answer lands on no view
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.getParent())).onRefresh();
        // The activity is destroyed while the refresh is still loading; the last idle delivers the
        // late answer, and the test passes as long as nothing throws.
        controller.destroy();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
    }
}
