package com.cmcm.keyboard.theme.diy.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.inputmethod.theme.storage.ThemePaths;
import com.cmcm.keyboard.theme.R;
import com.cmcm.keyboard.theme.diy.DiyActivity;
import com.ksmobile.common.data.api.diy.model.ThemeDiyBgsCacheManager;
import com.ksmobile.common.http.HttpManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DiyBackgroundPresenterTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        System.setProperty(HttpManager.SERVER_PROPERTY, server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    static DiyActivity open(String category, int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiyActivity.class)
                .putExtra("category_id", category).putExtra("category_index", index);
        return Robolectric.buildActivity(DiyActivity.class, intent).setup().get();
    }

    static RecyclerView grid(DiyActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.diy_bg_grid);
    }

    @Test
    public void pagesFromServerToTheEndThenFromCache() throws Exception {
        final RecyclerView grid = grid(open("0", 0));
        // album cell and nine placeholders until the first page comes
        assertEquals(10, grid.getAdapter().getItemCount());
        // the album cell, then all 14 backgrounds, page after page as the grid asks for more
        waitFor(() -> grid.getAdapter().getItemCount() == 15
                && ThemeDiyBgsCacheManager.getInstance().get("0").pageInfo.end == 1);
        server.stop();
        assertEquals(15, grid(open("0", 0)).getAdapter().getItemCount());
    }

    @Test
    public void failedLoadIsKeptAndTold() throws Exception {
        open("9", 2);
        waitFor(() -> "Network error, please retry later".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        open("9", 2);
        assertEquals("Network error, please retry later", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadSavesAndSelectsThenFailedDownload() throws Exception {
        DiyActivity activity = open("1", 1);
        final RecyclerView grid = grid(activity);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        final View cell = grid.getChildAt(0);
        cell.performClick();
        waitFor(() -> cell.findViewById(R.id.diy_selected).getVisibility() == View.VISIBLE);
        assertTrue(new File(ThemePaths.getDiyThemeDir(), "background").isFile());
        assertEquals("bg2", activity.getSharedPreferences("diy_theme", 0).getString("item", null));
        assertEquals(1, new File(ThemePaths.getDiyDownloadDir()).list().length);

        server.stop();
        new File(ThemePaths.getDiyDownloadDir()).listFiles()[0].delete();
        cell.performClick();
        waitFor(() -> "Network error, please retry later".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, cell.findViewById(R.id.diy_progress).getVisibility());
        assertFalse(cell.findViewById(R.id.diy_selected).getVisibility() == View.VISIBLE);
    }
}
