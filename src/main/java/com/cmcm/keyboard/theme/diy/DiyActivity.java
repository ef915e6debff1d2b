/*
 * Hosts one DIY background category and coordinates the presenter, the grid adapter, the saver and
 * the unlock card. onCreate builds the category from the extras, then creates the saver and the
 * presenter and lets the presenter set up the grid and its paging. A tapped cell reports
 * onDownloadStart and later onDownloadDone. A free item is applied when its download is done. A
 * locked item opens DiyUnlockView and is held in the locked* fields until onClosed decides. A
 * gallery pick returns in onActivityResult, is copied to the download directory, saved as the
 * draft and applied as cell 0.
 */
package com.cmcm.keyboard.theme.diy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cmcm.commercial.billing.AccountManager;

import com.android.inputmethod.latin.ad.AdMobLoader;
import com.android.inputmethod.latin.location.ToastUtils;
import com.android.inputmethod.theme.storage.ThemePaths;
import com.cmcm.keyboard.theme.R;
import com.cmcm.keyboard.theme.diy.adapter.DiyBackgroundAdapter;
import com.cmcm.keyboard.theme.diy.save.DiyThemeSaver;
import com.cmcm.keyboard.theme.diy.widget.DiyBackgroundPresenter;
import com.cmcm.keyboard.theme.diy.widget.DiyUnlockView;
import com.ksmobile.common.data.api.diy.entity.DiyBackgroundCategory;
import com.ksmobile.common.data.api.diy.entity.ThemeDiyItem;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import panda.keyboard.emoji.commercial.CommercialManager;

/**
 * The DIY background screen: one category's grid (extras "category_id", "category_index"). A
 * downloaded background becomes the DIY theme's background; a locked one only once its unlock
 * card closes unlocked. The album cell brings a picture from the gallery.
 */
public class DiyActivity extends Activity implements DiyBackgroundPresenter.BackgroundListener,
        DiyUnlockView.CloseListener {
    /**
     * Created up front; onCreate fills its id and index before the presenter receives it.
     */
    private final DiyBackgroundCategory category = new DiyBackgroundCategory();
    private DiyBackgroundPresenter presenter;
    private DiyBackgroundAdapter adapter;
    private DiyThemeSaver saver;
    private ViewGroup root;
    private DiyUnlockView unlockView;
    /**
     * The item the open unlock card is waiting on, or null when no card is waiting; lockedPosition
     * and lockedDownloaded describe this same item.
     */
    private ThemeDiyItem lockedItem;
    private int lockedPosition;
    private boolean lockedDownloaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diy);
        root = findViewById(R.id.diy_root);
        // a rewarded video gets ready for the unlock card
        AdMobLoader.getInstance().load();
        String id = getIntent().getStringExtra("category_id");
        // A missing id falls back to "0"; a missing index falls back to 0.
        category.id = id == null ? "0" : id;
        category.index = getIntent().getIntExtra("category_index", 0);
        saver = new DiyThemeSaver(this);
        presenter = new DiyBackgroundPresenter(this, saver);
        RecyclerView grid = findViewById(R.id.diy_bg_grid);
        GridLayoutManager layoutManager = new GridLayoutManager(this, DiyBackgroundAdapter.SPAN_COUNT);
        grid.setLayoutManager(layoutManager);
        // The grid uses the presenter's adapter and scroll listener, so paging and cell state are
        // driven by the presenter.
        presenter.setup(this, layoutManager, category);
        adapter = (DiyBackgroundAdapter) presenter.getAdapter();
        grid.setAdapter(adapter);
        grid.addOnScrollListener(presenter.getScrollListener());
    }

    @Override
    public void onDownloadStart(DiyBackgroundPresenter p, View v, DiyBackgroundCategory c, int position,
            int previousPosition, ThemeDiyItem item) {
        // Free items need nothing here, because they are applied in onDownloadDone.
        if (isLocked(item)) {
            lockedItem = item;
            lockedPosition = position;
            // The download has only just started, so the item is not yet ready to apply.
            lockedDownloaded = false;
            unlockView = (DiyUnlockView) getLayoutInflater().inflate(R.layout.diy_unlock_view, root, false);
            unlockView.setSource("2");
            unlockView.setOnCloseCallback(this);
            root.addView(unlockView);
            // Receives the list position that DiyItemHelper stamped on the item (-1 for a built-in
            // cell).
            unlockView.bindItem(item.position, item, 0);
        }
    }

    @Override
    public void onDownloadDone(DiyBackgroundPresenter p, DiyBackgroundCategory c, int position, ThemeDiyItem item) {
        // Identity comparison: only the exact item the card waits for is held back, and onClosed
        // applies it once it is unlocked.
        if (item == lockedItem) {
            lockedDownloaded = true;
        } else if (!isLocked(item)) {
            apply(position);
        }
    }

    /** Locked until its unlock card closes unlocked, unless remove-ads is owned. */
    private static boolean isLocked(ThemeDiyItem item) {
        // A state of -1 marks a locked item; owning remove-ads unlocks every item.
        return item.state == -1 && !AccountManager.getInstance().hasPurchasedRemoveAd();
    }

    private void apply(int position) {
        // The checked cell moves only when the draft copy succeeded, so a failed apply leaves the
        // previous cell checked.
        if (saver.apply()) {
            adapter.setCheckedPosition(position);
        }
    }

    @Override
    public void onSingleItemLoaded(DiyBackgroundCategory c) {
        ToastUtils.show(this, R.string.diy_no_backgrounds, 0);
    }

    @Override
    public void onLoadFailed(DiyBackgroundCategory c) {
        ToastUtils.show(this, R.string.network_error_wait_retry, 0);
    }

    @Override
    public void onAdReady() {
        // an earn-coin video is already playing; an AdMob one is shown here
        if (!CommercialManager.getInstance().isEarnCoinEnabled()) {
            AdMobLoader.getInstance().show();
        }
    }

    @Override
    public void onClosed(boolean unlocked) {
        // The card leaves the screen first, whichever way it closed.
        root.removeView(unlockView);
        ThemeDiyItem item = lockedItem;
        // Cleared before branching, so a download that finishes later for this item takes the
        // ordinary path: applied if unlocked, ignored if still locked.
        lockedItem = null;
        if (!unlocked) {
            // not taken: the theme keeps its background and the cell its lock
            presenter.selectItem(lockedPosition, lockedPosition, false, false);
        } else if (item != null) {
            // State 0 drops the lock, so both isLocked and the redrawn cell see the item as
            // unlocked.
            item.state = 0;
            adapter.notifyItemChanged(lockedPosition);
            // The item is applied now only if its download had already finished; otherwise its
            // later onDownloadDone applies it.
            if (lockedDownloaded) {
                apply(lockedPosition);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests, failed results and results without data are ignored.
        if (requestCode != 999 || resultCode != RESULT_OK || data == null) {
            return;
        }
        // The file name is fixed, so each gallery pick overwrites the previous one.
        File file = new File(ThemePaths.getDiyDownloadDir(), "album");
        // Creates the download directory if it is missing; if that fails, the copy below throws
        // and the pick is dropped.
        file.getParentFile().mkdirs();
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            return;
        }
        // The album cell comes first on a first page, so a successful save checks position 0; the
        // item id "album" marks it in preferences.
        saver.saveBackground(file.getAbsolutePath(), category.id, "album", () -> apply(0));
    }
}
