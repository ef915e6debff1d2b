/*
 * Exercises the DIY background grid through PremiumTests.openDiy, which opens a category's grid
 * and returns its RecyclerView. Pages come from the PremiumTests server and are cached, so
 * reopening after the server stops shows the same items. A failed load is kept and reported again
 * by toast. Tapping a cell downloads, saves and applies the background, while a failed download
 * clears the progress and leaves the cell open to another tap.
 */
package com.cmcm.keyboard.theme.diy.widget;

import static cmcm.commercial.billing.PremiumTests.openDiy;
import static cmcm.commercial.billing.PremiumTests.waitFor;
import static org.junit.Assert.*;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cmcm.commercial.billing.PremiumTests;

import com.android.inputmethod.theme.storage.ThemePaths;
import com.cmcm.keyboard.theme.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DiyBackgroundPresenterTest {
    /**
     * The toast text expected for both a failed page load and a failed download.
     */
    private static final String FAILED = "Network error, please retry later";

    @Rule
    public final PremiumTests premium = new PremiumTests();

    @Test
    public void pagesFromServerToTheEndThenFromCache() throws Exception {
        // the album cell and the 14 backgrounds, page after page as the grid asks for more
        RecyclerView grid = openDiy("0", 0);
        waitFor(() -> grid.getAdapter().getItemCount() == 15);
        // Stopping the server after the last page shows that the second open is served entirely
        // from the cache.
        PremiumTests.server.stop();
        assertEquals(15, openDiy("0", 0).getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "w320dp-h160dp")
    public void cachedPagesGoOnWithoutRepeats() throws Exception {
        // a short grid asks for the first pages of 40 only; opened again, it shows them from the cache
        RecyclerView first = openDiy("7", 1);
        waitFor(() -> {
            // Each poll scrolls a little to trigger the next page. The 320x160 dp screen keeps the
            // visible area small, so the first visit stops early.
            first.scrollBy(0, 100);
            return first.getAdapter().getItemCount() >= 12;
        });
        PremiumTests.idle();
        // Fewer than 40 items means the first visit did not load the whole set.
        assertTrue(first.getAdapter().getItemCount() < 40);
        ((Activity) first.getContext()).finish();
        RecyclerView grid = openDiy("7", 1);
        waitFor(() -> {
            // The reopened grid continues past the cached pages; exactly 40 items after further
            // scrolling shows that none was added twice.
            grid.scrollBy(0, 10000);
            return grid.getAdapter().getItemCount() >= 40;
        });
        grid.scrollBy(0, 10000);
        PremiumTests.idle();
        assertEquals(40, grid.getAdapter().getItemCount());
    }

    @Test
    public void failedLoadIsKeptAndTold() throws Exception {
        // Category 9 fails to load. After the reset, the second open shows the toast right away,
        // with no waitFor, because the failure was kept.
        openDiy("9", 2);
        waitFor(() -> FAILED.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        openDiy("9", 2);
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadSavesSelectsAndAppliesThenFailedDownload() throws Exception {
        RecyclerView grid = openDiy("5", 1);
        // The grid for category 5 shows two cells.
        waitFor(() -> grid.getChildCount() == 2);
        View cell = grid.getChildAt(0);
        cell.performClick();
        waitFor(() -> cell.findViewById(R.id.diy_selected).getVisibility() == View.VISIBLE && cell.isActivated());
        // The saved item key bg2 and a background file in the DIY theme directory show that the
        // download was stored and applied.
        assertEquals("bg2", grid.getContext().getSharedPreferences("diy_theme", 0).getString("item", null));
        assertTrue(new File(ThemePaths.getDiyThemeDir(), "background").isFile());
        assertEquals(View.GONE, cell.findViewById(R.id.diy_progress).getVisibility());

        // With the server down, the second cell's download fails, its progress hides and the first
        // cell loses its selected mark.
        PremiumTests.server.stop();
        grid.getChildAt(1).performClick();
        waitFor(() -> FAILED.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.diy_progress).getVisibility());
        assertEquals(View.GONE, cell.findViewById(R.id.diy_selected).getVisibility());
        // the failed cell takes a new tap
        ShadowToast.reset();
        // The new toast after the reset proves that the failed cell started another download.
        grid.getChildAt(1).performClick();
        waitFor(() -> FAILED.equals(ShadowToast.getTextOfLatestToast()));
    }
}
