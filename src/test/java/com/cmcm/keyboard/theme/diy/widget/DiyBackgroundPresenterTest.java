package com.cmcm.keyboard.theme.diy.widget;

import static cmcm.commercial.billing.PremiumTests.waitFor;
import static org.junit.Assert.*;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cmcm.commercial.billing.PremiumTests;

import com.android.inputmethod.theme.storage.ThemePaths;
import com.cmcm.keyboard.theme.R;
import com.cmcm.keyboard.theme.diy.save.DiyThemeSaver;
import com.ksmobile.common.data.api.diy.entity.DiyBackgroundCategory;
import com.ksmobile.common.data.api.diy.entity.ThemeDiyItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DiyBackgroundPresenterTest implements DiyBackgroundPresenter.BackgroundListener {
    private final List<String> told = new ArrayList<>();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = PremiumTests.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** One category's grid in a plain page, built as the DIY screen builds it. */
    private RecyclerView grid(String category, int index) {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = new RecyclerView(page);
        page.setContentView(grid);
        GridLayoutManager layoutManager = new GridLayoutManager(page, 3);
        grid.setLayoutManager(layoutManager);
        DiyBackgroundPresenter presenter = new DiyBackgroundPresenter(page, new DiyThemeSaver(page));
        DiyBackgroundCategory c = new DiyBackgroundCategory();
        c.id = category;
        c.index = index;
        presenter.setup(this, layoutManager, c);
        grid.setAdapter(presenter.getAdapter());
        grid.addOnScrollListener(presenter.getScrollListener());
        return grid;
    }

    @Test
    public void pagesFromServerToTheEndThenFromCache() throws Exception {
        RecyclerView grid = grid("0", 0);
        // the album cell and nine placeholders, then the album cell and the 14 backgrounds
        // page after page as the grid asks for more
        assertEquals(10, grid.getAdapter().getItemCount());
        waitFor(() -> grid.getAdapter().getItemCount() == 15 && grid.getChildCount() > 0);
        server.stop();
        assertEquals(15, grid("0", 0).getAdapter().getItemCount());
    }

    @Test
    public void failedLoadIsKeptAndTold() throws Exception {
        grid("9", 2);
        waitFor(() -> told.contains("failed"));
        told.clear();
        grid("9", 2);
        assertEquals("[failed]", told.toString());
    }

    @Test
    public void downloadSavesAndSelectsThenFailedDownload() throws Exception {
        RecyclerView grid = grid("1", 1);
        waitFor(() -> grid.getChildCount() == 2);
        View cell = grid.getChildAt(0);
        cell.performClick();
        waitFor(() -> cell.findViewById(R.id.diy_selected).getVisibility() == View.VISIBLE);
        assertEquals("[start 0 bg2, done 0 bg2]", told.toString());
        assertTrue(new File(ThemePaths.getDiyThemeDir(), "draft_background").isFile());

        server.stop();
        grid.getChildAt(1).performClick();
        waitFor(() -> "Network error, please retry later".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.diy_progress).getVisibility());
        assertEquals(View.GONE, cell.findViewById(R.id.diy_selected).getVisibility());
    }

    @Override
    public void onDownloadStart(DiyBackgroundPresenter p, View v, DiyBackgroundCategory c, int position,
            int previousPosition, ThemeDiyItem item) {
        told.add("start " + position + " " + item.id);
    }

    @Override
    public void onDownloadDone(DiyBackgroundPresenter p, DiyBackgroundCategory c, int position, ThemeDiyItem item) {
        told.add("done " + position + " " + item.id);
    }

    @Override
    public void onSingleItemLoaded(DiyBackgroundCategory c) {
        told.add("single");
    }

    @Override
    public void onLoadFailed(DiyBackgroundCategory c) {
        told.add("failed");
    }
}
