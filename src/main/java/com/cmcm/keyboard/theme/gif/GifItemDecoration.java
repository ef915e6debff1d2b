/*
 * Gives every grid item the same inset on all four sides, taken from one dimension resource.
 */
package com.cmcm.keyboard.theme.gif;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cmcm.keyboard.theme.R;

/**
 * Spacing of the two-column GIF grid: half the item padding on each side of every item, so two
 * neighbours are one padding apart (the list itself is padded by theme_padding_parent).
 */
public class GifItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Integer halving drops the remainder. A 25px padding gives 12px per side, so two
        // neighbours end up 24px apart.
        int half = parent.getResources().getDimensionPixelSize(R.dimen.theme_padding_left_right) / 2;
        outRect.set(half, half, half, half);
    }
}
