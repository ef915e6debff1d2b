/*
 * Backs the DIY background grid with a list of items plus an optional footer row. It keeps
 * per-cell download progress, a selected cell and a checked (applied) cell. Owners change that
 * state by sending payloads through notifyItemChanged: the payload overload of onBindViewHolder
 * updates the state, then the full bind redraws the cell from it. Pages arrive through addItems,
 * and showLoadMore and hideLoadMore bracket each load. The grid's span lookup must use
 * getItemSpanSize so the footer fills a row. The listener must be set before any cell is bound
 * with a final progress payload or tapped.
 */
package com.cmcm.keyboard.theme.diy.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.cmcm.keyboard.theme.R;
import com.cmcm.keyboard.theme.diy.DiyItemListener;
import com.cmcm.keyboard.theme.diy.widget.DIYCoverView;
import com.ksmobile.common.data.api.diy.entity.ThemeDiyItem;
import com.ksmobile.common.imageloader.widget.RoundRectGlideImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The DIY background grid: square cells, and a full-width footer while a page loads. Payloads:
 * a Float is download progress (below 0 failed, 1 done), a Bundle with "cancel" stops the
 * progress, one with "result" selects the cell (1f) or not; SELECTION only rebinds it.
 */
public class DiyBackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int SPAN_COUNT = 3;
    /**
     * An identity token that matches no payload branch, so it forces a rebind without touching
     * progress or selection.
     */
    private static final Object SELECTION = new Object();

    private final Context context;
    private final List<ThemeDiyItem> items = new ArrayList<>();
    /**
     * Keyed by adapter position; an entry means a download is running and its bar is shown.
     */
    private final SparseArray<Float> progress = new SparseArray<>();
    private DiyItemListener listener;
    private boolean loadMoreShown;
    /**
     * -1 means no cell; the same holds for checkedPosition.
     */
    private int selectedPosition = -1;
    private int checkedPosition = -1;

    public DiyBackgroundAdapter(Context context) {
        this.context = context;
    }

    public void setItemListener(DiyItemListener listener) {
        this.listener = listener;
    }

    public int getItemSpanSize(int position) {
        // With 3 columns, a cell spans 1 and the footer at index items.size() spans all 3.
        return position < items.size() ? 1 : SPAN_COUNT;
    }

    public void showLoadMore() {
        if (!loadMoreShown) {
            loadMoreShown = true;
            // The footer sits right after the last item, so it is inserted at items.size().
            notifyItemInserted(items.size());
        }
    }

    public void hideLoadMore() {
        if (loadMoreShown) {
            loadMoreShown = false;
            // The footer's index is items.size(), so this must run before the items change.
            notifyItemRemoved(items.size());
        }
    }

    /** Drops the blank placeholder cells; a first page (album cell first) replaces the list. */
    public void addItems(List<ThemeDiyItem> newItems) {
        // Placeholders are items with neither an id nor a built-in drawable, and they are removed
        // before any page is appended.
        items.removeIf(item -> item.id == null && item.drawableRes == 0);
        // A page starting with a built-in drawable cell is a first page, so a reload replaces the
        // list instead of duplicating it.
        if (!newItems.isEmpty() && newItems.get(0).drawableRes != 0) {
            items.clear();
        }
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * The progress the cell already shows, so its new download never draws backwards; the
     * download it replaces (lastDownloadingPosition) keeps its own.
     */
    public float getStartProgress(int position, int lastDownloadingPosition) {
        Float shown = progress.get(position);
        // A cell showing 0.4 starts its new download at 0.4; an idle cell starts at 0.
        return shown == null ? 0f : shown;
    }

    public void setSelectedPosition(int position) {
        int previous = selectedPosition;
        selectedPosition = position;
        notifySelection(previous, position);
    }

    /** The cell of the theme's applied background. */
    public void setCheckedPosition(int position) {
        int previous = checkedPosition;
        checkedPosition = position;
        notifySelection(previous, position);
    }

    /** Rebinds both cells with a payload, so progress payloads sent to them just before are kept. */
    private void notifySelection(int previous, int position) {
        notifyItemChanged(previous, SELECTION);
        notifyItemChanged(position, SELECTION);
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer while it is shown.
        return items.size() + (loadMoreShown ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // the footer is -1, a cell the kind DiyItemHelper stamped
        return position < items.size() ? items.get(position).type : -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Footer rows are a plain spinner, and every other view type shares the cover layout.
        View view = viewType == -1 ? new ProgressBar(context) : new DIYCoverView(context, R.layout.diy_bg_item, 1f);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // An empty anonymous holder: each bind looks its views up on itemView.
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Payloads are applied in order, so a later one in the same batch wins; for example, 0.5
        // followed by 1.0 leaves no progress entry.
        for (Object payload : payloads) {
            Bundle bundle = payload instanceof Bundle ? (Bundle) payload : null;
            // A value from 0 up to but not including 1 is a running download, stored so the bar
            // shows it times 100, e.g. 0.37 becomes 37.
            if (payload instanceof Float && (Float) payload >= 0f && (Float) payload < 1f) {
                progress.put(position, (Float) payload);
            } else if (payload instanceof Float) {
                progress.remove(position);
                listener.onDownloadReset();
            } else if (bundle != null && bundle.containsKey("cancel")) {
                progress.remove(position);
            } else if (bundle != null && bundle.getFloat("result") == 1f) {
                selectedPosition = position;
            } else if (bundle != null && selectedPosition == position) {
                selectedPosition = -1;
            }
        }
        // Always redraws the cell in full, so payloads only change state and never draw anything
        // themselves.
        onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer has nothing to bind.
        if (position >= items.size()) {
            return;
        }
        ThemeDiyItem item = items.get(position);
        DIYCoverView cover = (DIYCoverView) holder.itemView;
        RoundRectGlideImageView image = cover.findViewById(R.id.diy_cover);
        if (item.drawableRes != 0) {
            image.setImageResource(item.drawableRes);
        } else {
            image.setImageUrl(item.coverUrl);
        }
        cover.updateLockState(false, item.state);
        Float shown = progress.get(position);
        ProgressBar bar = cover.findViewById(R.id.diy_progress);
        bar.setVisibility(shown == null ? View.GONE : View.VISIBLE);
        // Without progress the bar hides and resets to 0, so a recycled view never shows another
        // cell's progress.
        bar.setProgress(shown == null ? 0 : (int) (shown * 100));
        cover.findViewById(R.id.diy_selected).setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        // The activated state marks the applied background, and the view's state drawables decide
        // how it looks.
        cover.setActivated(position == checkedPosition);
        cover.setOnClickListener(v -> {
            // The position is read at tap time rather than at bind time, because items may shift;
            // -1 (no position) and the footer are ignored.
            int at = holder.getAdapterPosition();
            if (at >= 0 && at < items.size()) {
                listener.onItemClick(v, items.get(at), at);
            }
        });
    }
}
