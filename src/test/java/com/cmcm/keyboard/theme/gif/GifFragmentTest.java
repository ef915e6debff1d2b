package com.cmcm.keyboard.theme.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cmcm.keyboard.theme.R;
import com.cmcm.keyboard.theme.ThemeHomeActivity;
import com.ksmobile.common.http.HttpManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GifFragmentTest {
    private StandInServer server;
    private RecyclerView list;
    private View retryView;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        System.setProperty(HttpManager.SERVER_PROPERTY, server.url());
        Intent intent = new Intent().putExtra("to", "theme_gif");
        ThemeHomeActivity activity = Robolectric.buildActivity(ThemeHomeActivity.class, intent).setup().visible().get();
        ShadowLooper.idleMainLooper();
        list = (RecyclerView) activity.findViewById(R.id.emoji_recycler_view);
        retryView = activity.findViewById(R.id.emoji_loading_retry_container);
    }

    @After
    public void tearDown() {
        StandInServer.dataDir = new File("stubs/data");
        server.stop();
        System.clearProperty(HttpManager.SERVER_PROPERTY);
    }

    private void waitForItems(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (list.getAdapter().getItemCount() != count && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(count, list.getAdapter().getItemCount());
    }

    private void scrollToEnd() {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper();
        list.scrollBy(0, 10);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pagesRefreshesAndRetries() throws Exception {
        // first page: 10 GIFs and the footer; the loading view is gone
        waitForItems(11);
        assertEquals(View.GONE, retryView.getVisibility());
        scrollToEnd();
        waitForItems(21);
        scrollToEnd();
        // last page (5 of 25): end = 1, no further request
        waitForItems(26);
        scrollToEnd();
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(26, list.getAdapter().getItemCount());

        // pull to refresh while the server fails: the list empties, retry shows
        StandInServer.dataDir = Files.createTempDirectory("empty").toFile();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitForItems(0);
        assertEquals(View.VISIBLE, retryView.getVisibility());

        // retry after the server is back: the first page again
        StandInServer.dataDir = new File("stubs/data");
        ((ViewGroup) retryView).getChildAt(1).performClick();
        waitForItems(11);
        assertEquals(View.GONE, retryView.getVisibility());
        assertTrue(!swipe.isRefreshing());
    }
}
