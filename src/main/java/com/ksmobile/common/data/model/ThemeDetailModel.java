package com.ksmobile.common.data.model;

import com.ksmobile.common.data.api.theme.entity.ThemeDetailHeader;
import com.ksmobile.common.data.source.callback.GifDataCallback;
import com.ksmobile.common.http.HttpManager;
import com.ksmobile.common.http.response.Response;

/**
 * Loads a theme's detail from the theme server.
 */
public class ThemeDetailModel {
    public void loadThemeDetail(String themeId, final GifDataCallback<Response<ThemeDetailHeader>> callback) {
        ThemeApi api = HttpManager.getInstance().create(ThemeApi.BASE_URL, ThemeApi.class);
        HttpManager.getInstance().enqueue(api.themeDetail(themeId), new ResponseCallback<ThemeDetailHeader>() {
            @Override
            void onData(Response<ThemeDetailHeader> response) {
                callback.onSuccess(response, false, false);
            }

            @Override
            void onFailure(int code) {
                callback.onFailure(code);
            }
        });
    }
}
