/*
 * The contract between DiyBackgroundAdapter and the screen that owns it: the adapter calls
 * onItemClick on a tap and onDownloadReset when a final progress payload arrives.
 */
package com.cmcm.keyboard.theme.diy;

import android.view.View;

import com.ksmobile.common.data.api.diy.entity.ThemeDiyItem;

/**
 * What the DIY grid tells its owner: a tapped cell, and that a cell's download ended (done or
 * failed), so the same cell may be tapped again.
 */
public interface DiyItemListener {
    void onItemClick(View view, ThemeDiyItem item, int position);

    void onDownloadReset();
}
