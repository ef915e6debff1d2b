/*
 * Wraps two ThemeApi calls, passing each reply through ResponseCallback and on to a
 * GifDataCallback. The failure code that reaches the caller is whatever ResponseCallback chose.
 * The class keeps no state, so calls may overlap. HttpManager.create reuses one Retrofit per
 * resolved base url, so building the service on every call stays cheap.
 */
package com.ksmobile.common.data.model;

import com.ksmobile.common.data.api.theme.entity.ThemeDetailHeader;
import com.ksmobile.common.data.api.theme.entity.ThemeItem;
import com.ksmobile.common.data.source.callback.GifDataCallback;
import com.ksmobile.common.http.HttpManager;
import com.ksmobile.common.http.response.Response;

import java.util.ArrayList;

/**
 * Loads themes from the theme server: one theme's detail, or the themes of a store category.
 */
public class ThemeDetailModel {
    public void loadThemes(String category, final GifDataCallback<Response<ArrayList<ThemeItem>>> callback) {
        ThemeApi api = HttpManager.getInstance().create(ThemeApi.BASE_URL, ThemeApi.class);
        HttpManager.getInstance().enqueue(api.themeList(category), new ResponseCallback<ArrayList<ThemeItem>>() {
            @Override
            void onData(Response<ArrayList<ThemeItem>> response) {
                // A category list counts as a first page, so refresh is true, and it is never a
                // cache answer.
                callback.onSuccess(response, false, true);
            }

            @Override
            void onFailure(int code) {
                callback.onFailure(code);
            }
        });
    }

    public void loadThemeDetail(String themeId, final GifDataCallback<Response<ThemeDetailHeader>> callback) {
        ThemeApi api = HttpManager.getInstance().create(ThemeApi.BASE_URL, ThemeApi.class);
        HttpManager.getInstance().enqueue(api.themeDetail(themeId), new ResponseCallback<ThemeDetailHeader>() {
            @Override
            void onData(Response<ThemeDetailHeader> response) {
                // A detail is not a page, so refresh is false.
                callback.onSuccess(response, false, false);
            }

            @Override
            void onFailure(int code) {
                callback.onFailure(code);
            }
        });
    }
}
