/*
 * Requests trending GIF pages of ten through ThemeApi and repackages each reply's list and paging
 * into a GifInfo. The only state is nextOffset, which every successful reply updates, so loadMore
 * continues after the last page that arrived, whichever call fetched it.
 */
package com.ksmobile.common.data.model;

import com.ksmobile.common.data.api.theme.entity.GifInfo;
import com.ksmobile.common.data.source.callback.GifDataCallback;
import com.ksmobile.common.http.HttpManager;
import com.ksmobile.common.http.response.Response;

import java.util.ArrayList;

/**
 * Trending GIFs, a page at a time: loadData fetches the first page (refresh = true), loadMore the
 * page after the last one loaded (refresh = false).
 */
public class GifTrendingModel {
    private static final int PAGE_SIZE = 10;

    /**
     * Stays 0 until a reply arrives, so a loadMore before any load asks for the first page.
     */
    private int nextOffset;

    public void loadData(GifDataCallback<GifInfo> callback) {
        load(0, true, callback);
    }

    public void loadMore(GifDataCallback<GifInfo> callback) {
        load(nextOffset, false, callback);
    }

    private void load(int offset, final boolean refresh, final GifDataCallback<GifInfo> callback) {
        ThemeApi api = HttpManager.getInstance().create(ThemeApi.BASE_URL, ThemeApi.class);
        HttpManager.getInstance().enqueue(api.trendingGifs(offset, PAGE_SIZE),
                new ResponseCallback<ArrayList<GifInfo.GifItem>>() {
            @Override
            void onData(Response<ArrayList<GifInfo.GifItem>> response) {
                // Example: a first page whose pageInfo offset is 10 makes the next loadMore ask
                // for offset 10 with count 10.
                nextOffset = response.pageInfo.offset;
                GifInfo info = new GifInfo();
                info.pageInfo = response.pageInfo;
                info.gifs = response.data;
                callback.onSuccess(info, false, refresh);
            }

            @Override
            void onFailure(int code) {
                callback.onFailure(code);
            }
        });
    }
}
