/*
 * Fills a DiyBackgroundAdapter with one category's background items and handles clicks on them.
 * Items come from the ThemeDiyBgsCacheManager cache when possible, otherwise from ThemeDiyBgModel,
 * and further pages load as the grid nears its end through EndlessScrollListener. Clicking an item
 * downloads its file with DownloadManager and hands it to DiyThemeSaver. Progress goes to the
 * adapter as item-change payloads and to the BackgroundListener. setup must run before any other
 * method, because it creates the adapter and scroll listener that refresh, loadMore and
 * onItemClick use. downloadingPosition and selectedPosition are the state shared between clicks.
 */
package com.cmcm.keyboard.theme.diy.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.inputmethod.latin.location.ToastUtils;
import com.android.inputmethod.theme.storage.ThemePaths;
import com.cm.kinfoc.userbehavior.InfocReporter;
import com.cmcm.keyboard.theme.R;
import com.cmcm.keyboard.theme.diy.DiyItemHelper;
import com.cmcm.keyboard.theme.diy.DiyItemListener;
import com.cmcm.keyboard.theme.diy.adapter.DiyBackgroundAdapter;
import com.cmcm.keyboard.theme.diy.save.DiyThemeSaver;
import com.cmcm.keyboard.theme.diy.save.SaveCallback;
import com.ksmobile.common.data.api.diy.entity.DiyBackgroundCategory;
import com.ksmobile.common.data.api.diy.entity.ThemeDiyItem;
import com.ksmobile.common.data.api.diy.model.ThemeDiyBgModel;
import com.ksmobile.common.data.api.diy.model.ThemeDiyBgsCacheManager;
import com.ksmobile.common.data.download.DownloadListener;
import com.ksmobile.common.data.download.DownloadManager;
import com.ksmobile.common.data.download.DownloadTask;
import com.ksmobile.common.data.download.StopRequestException;
import com.ksmobile.common.data.source.callback.GifDataCallback;
import com.ksmobile.common.http.response.Response;
import com.ksmobile.keyboard.commonutils.GalleryUtils;
import com.ksmobile.keyboard.commonutils.HandlerUtils;
import com.ksmobile.keyboard.commonutils.LogUtils;
import com.ksmobile.keyboard.commonutils.UrlUtils;

import java.io.File;
import java.util.List;

/**
 * 某个category 背景数据管理， 目前主要用于数据加载
 */
public class DiyBackgroundPresenter implements DiyItemListener {

    private final Context context;
    private BackgroundListener callback;
    private ThemeDiyBgModel model;
    private DiyBackgroundAdapter adapter;
    private DiyBackgroundCategory category;
    private GridLayoutManager layoutManager;
    private EndlessScrollListener scrollListener;
    private DiyThemeSaver themeSaver;

    /**
     * Position of the download in flight, or -1 for none. Callbacks never reset it; only
     * clearDownloading and onDownloadReset do.
     */
    private int downloadingPosition = -1;
    /**
     * Last position passed to selectItem. onItemClick cancels this item's animation before
     * starting a new download.
     */
    private int selectedPosition;

    public DiyBackgroundPresenter(@NonNull Context context, DiyThemeSaver themeSaver) {
        this.context = context;
        this.themeSaver = themeSaver;

        model = new ThemeDiyBgModel();
    }

    public void setup(BackgroundListener callback, GridLayoutManager layoutManager,
                      DiyBackgroundCategory category) {
        this.category = category;
        this.layoutManager = layoutManager;
        this.callback = callback;
        adapter = new DiyBackgroundAdapter(context);
        adapter.setItemListener(this);
        model.setCategoryId(category.id);

        // The first category gets an album entry. A click at position 0 on an item with a
        // drawableRes opens the gallery instead of downloading.
        if (this.category.index == 0) {
            model.setAlbumDrawableRes(R.drawable.diy_album_icon);
        }

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Span width is decided per item by the adapter, so entries such as the load-more
                // footer can span differently from normal cells.
                return adapter.getItemSpanSize(position);
            }
        });

        // The prefetch threshold equals the model's page size, so the next page is requested about
        // one page before the end is reached.
        scrollListener = new EndlessScrollListener(layoutManager, model
                .getRequestCountPerPage()) {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        };

        // Shows cached items, or placeholders followed by a network request.
        refresh();
    }

    final void loadMore() {
        // Set first so scroll events arriving meanwhile cannot start a second request.
        scrollListener.setLoading(true);
        if (!model.hasMoreData()) {
            scrollListener.setLoading(false);
            adapter.hideLoadMore();
            return;
        }

        adapter.showLoadMore();

        model.getMoreData(new GifDataCallback<Response<List<ThemeDiyItem>>>() {
            @Override
            public void onSuccess(Response<List<ThemeDiyItem>> response, boolean fromCache, boolean refresh) {
                // Cleared before the null check, so a null response still allows the next scroll
                // to retry.
                scrollListener.setLoading(false);
                if (response == null) {
                    return;
                }
                // Stores this page's response under the category id for later loadFromCache calls.
                ThemeDiyBgsCacheManager.getInstance().put(category.id, response);

                List<ThemeDiyItem> data = response.data;
                DiyItemHelper.prepareItems(0, category.index, response.pageInfo.offset, data);
                adapter.hideLoadMore();
                adapter.addItems(data);
            }

            @Override
            public void onFailure(int reason) {
                // Only the loading flag is cleared, so the next qualifying scroll requests the
                // page again.
                scrollListener.setLoading(false);
            }
        });
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public RecyclerView.OnScrollListener getScrollListener() {
        return scrollListener;
    }

    public void refresh() {
        // A true result means either valid cached items were shown or a remembered failure was
        // already reported, so no request is made.
        if (loadFromCache()) { // 使用有效的缓存
            return;
        }
        scrollListener.setLoading(true);
        model.getRefreshData(false, new GifDataCallback<Response<List<ThemeDiyItem>>>() {
            @Override
            public void onSuccess(Response<List<ThemeDiyItem>> response, boolean isFromDb, boolean isFresh) {
                scrollListener.setLoading(false);
                if (response == null) {
                    return;
                }

                ThemeDiyBgsCacheManager.getInstance().put(category.id, response);
                List<ThemeDiyItem> data = response.data;
                DiyItemHelper.prepareItems(0, category.index, response.pageInfo.offset, data);
                adapter.addItems(data);
                // A category with exactly one item is reported to the listener.
                if (data.size() == 1) {
                    callback.onSingleItemLoaded(category);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                scrollListener.setLoading(false);
                // ERROR_BUSY is ignored without caching a failure or notifying the listener.
                if (errorCode == ThemeDiyBgModel.ERROR_BUSY) {
                    return;
                }
                Response<List<ThemeDiyItem>> errorRsp = new Response<>();
                // Cached failure marker: later loadFromCache calls for this category see code
                // 1000003, report failure at once and skip the network.
                errorRsp.code = 1000003;
                ThemeDiyBgsCacheManager.getInstance().put(category.id, errorRsp);

                if (callback != null) {
                    callback.onLoadFailed(category);
                }
            }
        });
    }

    /**
     * Returns true when the cache holds a failure marker or non-empty data; in both cases refresh
     * stops. Otherwise it adds the model's placeholder items and returns false, so refresh goes on
     * to fetch. Cached data also restores hasMoreData: pageInfo.end == 1 means no more pages.
     */
    private boolean loadFromCache() {
        boolean rspValid = true;
        Response<List<ThemeDiyItem>> entity = ThemeDiyBgsCacheManager.getInstance().get(category
                .id);
        if (entity != null && entity.code == 1000003) {
            if (callback != null) {
                callback.onLoadFailed(category);
            }
            return true;
        }

        List<ThemeDiyItem> data = null;
        if (entity != null && entity.data != null && !entity.data.isEmpty()) {
            data = entity.data;
            if (entity.pageInfo != null) {
                model.setHasMoreData(entity.pageInfo.end != 1);
            }
        }

        // 没有缓存 或者 缓存失效
        if (data == null || data.isEmpty()) {
            data = model.getPlaceHolderData();
            rspValid = false;
        }

        adapter.addItems(data);
        return rspValid;
    }

    private void openGallery() {
        try {
            // Request code 999 identifies the gallery result to the activity. Any exception,
            // including a context that is not an Activity, is swallowed.
            GalleryUtils.openGallery((Activity) context, 999);
        } catch (Exception ee) {
        }
    }

    public void clearDownloading() {
        downloadingPosition = -1;
    }

    @Override
    public void onItemClick(View view, final ThemeDiyItem item, final int position) {
        if (item == null) {
            return;
        }

        // 如果是第一项则打开相册
        if (position == 0 && item.drawableRes != 0) {
            openGallery();
            // The upload report is sent only for the album entry; a normal item sends the download
            // report below.
            InfocReporter.getInstance().report(false, "cminput_upload_background", "action", "1");
            return;
        }
        // Sent before the validity check, so clicks on invalid items are still reported.
        InfocReporter.getInstance().report(false, "cminput_theme_diy_download", "inlet", "1", "value", item.id);
        if (!item.isValid()) {
            return;
        }

        // 在下载中，不接受再次请求
        final int lastDownloadingPosition = downloadingPosition;
        // A second click on the item already downloading is ignored. A click on a different item
        // starts a new download without cancelling the first.
        if (position == lastDownloadingPosition) {
            return;
        }
        // The adapter supplies the progress value the new item starts from. Progress updates below
        // that value are dropped so the bar never moves backwards.
        final float startProgress = adapter.getStartProgress(position, lastDownloadingPosition);
        downloadingPosition = position;
        final DownloadTask task = new DownloadTask();
        task.setUrl(item.downloadUrl);
        task.setDirectory(new File(ThemePaths.getDiyDownloadDir()));
        task.setFileName(UrlUtils.toFileName(item.downloadUrl));
        // 取消上一个item动画
        cancelDownloadAnimation(selectedPosition);
        if (callback != null) {
            callback.onDownloadStart(this, view, category, position, lastDownloadingPosition, item);
        }

        final int adapterPosition = position;
        DownloadManager.getInstance().enqueue(task, new DownloadListener() {
            @Override
            public void onProgress(float progress) {
                // Download progress fills only 0 to 0.9; the final 1.0 is sent after the file is
                // saved. For example, progress 0.5 becomes 0.45, and it is drawn only if
                // startProgress is below 0.45.
                final float scaledProgress = progress * 0.9f;
                if (scaledProgress > startProgress) {
                    adapter.notifyItemChanged(adapterPosition, scaledProgress);
                }
            }

            @Override
            public void onComplete() {

                // Without a saver the download ends silently, with no done callback and no final
                // progress.
                if (themeSaver == null) {
                    return;
                }

                themeSaver.saveBackground(task.getFile().getAbsolutePath(), category.id, item.id, new SaveCallback() {
                    @Override
                    public void onSaved() {
                        if (callback != null) {
                            callback.onDownloadDone(DiyBackgroundPresenter.this, category, adapterPosition, item);
                        }
                        // Payload 1.0f marks the item complete, and the item becomes the selected
                        // one.
                        adapter.notifyItemChanged(adapterPosition, 1.0f);
                        adapter.setSelectedPosition(adapterPosition);
                    }
                });
            }

            @Override
            public void onError(final StopRequestException exception) {
                // UI work is posted to the handler from HandlerUtils.getHandler(0) instead of
                // running in the download callback.
                HandlerUtils.getHandler(0).post(new Runnable() {
                    @Override
                    public void run() {
                        if (exception != null) {
                            ToastUtils.show(context, R.string
                                    .network_error_wait_retry, 0);
                        }
                        // Payload -1f marks the download failed, and the selection is cleared.
                        adapter.notifyItemChanged(adapterPosition, -1f);
                        adapter.setSelectedPosition(-1);
                    }
                });
            }
        });
    }

    @Override
    public void onDownloadReset() {
        downloadingPosition = -1;
    }

    /**
     * Sends a Bundle payload with "cancel" = -1 so the adapter can stop that item's download
     * animation.
     */
    public void cancelDownloadAnimation(int selectedPosition) {
        Bundle payload = new Bundle();
        payload.putInt("cancel", -1);
        adapter.notifyItemChanged(selectedPosition, payload);
    }

    /**
     * Builds a payload with the new main position, the sub position and "result" (1 when the
     * choice is local, 0 otherwise). From a local source the sub position becomes selected.
     * Otherwise the checked state is cleared, and the selection too unless isNotIFWrapContent is
     * true. The sub position is remembered for cancelDownloadAnimation.
     */
    public void selectItem(final int position, int lastSelectedPosition, boolean fromLocal,
                           boolean
                                           isNotIFWrapContent) {
        Bundle payload = new Bundle();
        payload.putInt("main_position", position);
        payload.putInt("sub_position", lastSelectedPosition);
        LogUtils.d("@@dev1", "select mainPosition" + " = " + position + " ;selectedPosition = " + lastSelectedPosition);
        payload.putFloat("result", fromLocal ? 1f : 0f);
        if (fromLocal) {
            adapter.setSelectedPosition(lastSelectedPosition);
        } else {
            if (!isNotIFWrapContent) {
                adapter.setSelectedPosition(-1);
            }
            adapter.setCheckedPosition(-1);
        }
        adapter.notifyItemChanged(lastSelectedPosition, payload);
        selectedPosition = lastSelectedPosition;
    }


    public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

        /**
         * The default is always replaced by the constructor argument.
         */
        private int prefetchThreshold = 12;
        private boolean loading;
        private final LinearLayoutManager layoutManager;

        public EndlessScrollListener(@NonNull LinearLayoutManager layoutManager, int
                threshold) {
            this.layoutManager = layoutManager;
            this.prefetchThreshold = threshold;
        }

        public void setLoading(boolean loading) {
            this.loading = loading;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // 往下滚动值与0比较
            if (dy < 0 || loading) {
                return;
            }

            int childCount = recyclerView.getChildCount();
            final int itemCount = layoutManager.getItemCount();
            final int firstPosition = layoutManager.findFirstVisibleItemPosition();

            // Loads when the items not on screen are within prefetchThreshold of the first visible
            // position. For example, 40 items, 12 on screen, first visible 16 and threshold 12
            // gives 28 <= 28, so a load starts.
            if (itemCount - childCount <= firstPosition + prefetchThreshold) {
                onLoadMore();
            }
        }

        public abstract void onLoadMore();
    }

    /**
     * Host callbacks for download start and finish, single-item categories and load failures,
     * including failures replayed from the cache.
     */
    public interface BackgroundListener {
        void onDownloadStart(DiyBackgroundPresenter presenter, View view,
                             DiyBackgroundCategory category,
                             int position, int previousPosition, ThemeDiyItem item);

        void onDownloadDone(DiyBackgroundPresenter presenter, DiyBackgroundCategory category, int position, ThemeDiyItem
                item);

        void onSingleItemLoaded(DiyBackgroundCategory category);

        void onLoadFailed(DiyBackgroundCategory category);
    }
}
