/*
 * Fetches one category's DIY backgrounds in pages of six over Retrofit and reports them through
 * GifDataCallback. setCategoryId and setAlbumDrawableRes belong before a load, because load reads
 * both. The loading flag keeps requests to one at a time. nextOffset and hasMoreData carry the
 * paging from one call to the next. Both entry points also consult ThemeDiyBgsCacheManager, so
 * pages kept there steer where loading starts.
 */
package com.ksmobile.common.data.api.diy.model;

import com.ksmobile.common.data.api.diy.entity.ThemeDiyItem;
import com.ksmobile.common.data.source.callback.GifDataCallback;
import com.ksmobile.common.http.HttpManager;
import com.ksmobile.common.http.response.Response;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Pages through one category's DIY backgrounds on the server; the first page starts with the
 * album cell when one is set. Answers come on the main thread. A request while another runs is
 * refused with ERROR_BUSY; no answer gives ERROR_NETWORK, a refusal the server's code.
 */
public class ThemeDiyBgModel {
    public static final int ERROR_NETWORK = 2000001;
    public static final int ERROR_BUSY = 2000003;
    private static final int PAGE_SIZE = 6;

    interface DiyApi {
        @GET("diy/backgrounds")
        Call<Response<List<ThemeDiyItem>>> list(@Query("category") String category,
                @Query("offset") int offset, @Query("count") int count);
    }

    private String categoryId;
    private int albumDrawableRes;
    private int nextOffset;
    /**
     * Starts true, so a fresh model assumes there is more; each successful page replaces it with
     * that page's end flag.
     */
    private boolean hasMoreData = true;
    /**
     * Set when a request goes out and cleared in either Retrofit callback; while it is set, load
     * refuses more requests.
     */
    private boolean loading;

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setAlbumDrawableRes(int drawableRes) {
        albumDrawableRes = drawableRes;
    }

    public int getRequestCountPerPage() {
        return PAGE_SIZE;
    }

    public boolean hasMoreData() {
        return hasMoreData;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    /** The first page; with readCache the pages kept by ThemeDiyBgsCacheManager answer instead. */
    public void getRefreshData(boolean readCache, GifDataCallback<Response<List<ThemeDiyItem>>> callback) {
        // A cache answer comes synchronously, before this method returns. It uses the kept
        // response only when readCache is set and the kept data is present, and it leaves
        // nextOffset and hasMoreData untouched.
        Response<List<ThemeDiyItem>> kept = ThemeDiyBgsCacheManager.getInstance().get(categoryId);
        if (readCache && kept != null && kept.data != null) {
            callback.onSuccess(kept, true, true);
        } else {
            load(0, callback);
        }
    }

    /** The page after the last one loaded, by this model or into the kept pages a grid shows. */
    public void getMoreData(GifDataCallback<Response<List<ThemeDiyItem>>> callback) {
        Response<List<ThemeDiyItem>> kept = ThemeDiyBgsCacheManager.getInstance().get(categoryId);
        // Starts from whichever offset is further on. Example: this model last got offset 6, but
        // the kept pages already reach offset 12, so it asks for offset 12 and does not fetch
        // items 6 to 11 again.
        load(kept != null && kept.pageInfo != null ? Math.max(nextOffset, kept.pageInfo.offset) : nextOffset, callback);
    }

    /** What the grid shows before the first page: the album cell and nine blank cells. */
    public List<ThemeDiyItem> getPlaceHolderData() {
        List<ThemeDiyItem> items = new ArrayList<>();
        // With an album drawable set, the grid gets ten cells with the album first; without one,
        // it gets nine blank cells.
        for (int i = 0; i < 9; i++) {
            items.add(new ThemeDiyItem());
        }
        addAlbum(items);
        return items;
    }

    private void addAlbum(List<ThemeDiyItem> items) {
        if (albumDrawableRes != 0) {
            ThemeDiyItem album = new ThemeDiyItem();
            album.drawableRes = albumDrawableRes;
            items.add(0, album);
        }
    }

    private void load(int offset, GifDataCallback<Response<List<ThemeDiyItem>>> callback) {
        if (loading) {
            callback.onFailure(ERROR_BUSY);
            return;
        }
        loading = true;
        // create passes the host through HttpManager.resolveUrl and reuses one Retrofit instance
        // per resolved address.
        DiyApi api = HttpManager.getInstance().create("https://diy.keyboard.example/", DiyApi.class);
        HttpManager.getInstance().enqueue(api.list(categoryId, offset, PAGE_SIZE), new Callback<Response<List<ThemeDiyItem>>>() {
            @Override
            public void onResponse(Call<Response<List<ThemeDiyItem>>> call, retrofit2.Response<Response<List<ThemeDiyItem>>> response) {
                loading = false;
                Response<List<ThemeDiyItem>> body = response.body();
                // pageInfo is required because the paging below reads it.
                if (body == null || body.code != 0 || body.data == null || body.pageInfo == null) {
                    // Example: an envelope with code 5 reports 5. A 500 reply with no body reports
                    // 500. A 200 reply whose envelope lacks data or pageInfo reports 200.
                    callback.onFailure(body != null && body.code != 0 ? body.code : response.code());
                    return;
                }
                nextOffset = body.pageInfo.offset;
                hasMoreData = body.pageInfo.hadMoreData();
                // Only the first page gets the album cell. It is inserted at index 0 of the
                // server's own list, so every server item shifts down by one.
                if (offset == 0) {
                    addAlbum(body.data);
                }
                callback.onSuccess(body, false, offset == 0);
            }

            @Override
            public void onFailure(Call<Response<List<ThemeDiyItem>>> call, Throwable t) {
                loading = false;
                callback.onFailure(ERROR_NETWORK);
            }
        });
    }
}
