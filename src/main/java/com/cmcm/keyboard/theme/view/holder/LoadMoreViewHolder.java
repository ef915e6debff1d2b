/*
 * Holds the footer row's progress view and switches its visibility: reset hides it and showLoading
 * shows it.
 */
package com.cmcm.keyboard.theme.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cmcm.keyboard.theme.R;

/**
 * The list footer: empty when idle, a spinner while the next page loads. A tap on it goes to the
 * given listener, if any.
 */
public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
    private final View progressView;

    public LoadMoreViewHolder(View itemView, View.OnClickListener clickListener) {
        super(itemView);
        progressView = itemView.findViewById(R.id.loadmore_progress);
        // Passing a null listener leaves the row without a click handler.
        itemView.setOnClickListener(clickListener);
    }

    public void reset() {
        // GONE also frees the spinner's space in the footer's layout.
        progressView.setVisibility(View.GONE);
    }

    public void showLoading() {
        progressView.setVisibility(View.VISIBLE);
    }
}
