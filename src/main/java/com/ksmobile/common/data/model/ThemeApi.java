/*
 * Declares the theme server's Retrofit endpoints, each answering in the shared Response envelope;
 * HttpManager.create builds the service.
 */
package com.ksmobile.common.data.model;

import com.ksmobile.common.data.api.theme.entity.GifInfo;
import com.ksmobile.common.data.api.theme.entity.ThemeDetailHeader;
import com.ksmobile.common.data.api.theme.entity.ThemeItem;
import com.ksmobile.common.http.response.Response;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The theme store server.
 */
interface ThemeApi {
    /**
     * resolveUrl, called inside HttpManager.create, can swap this scheme, host and port for the
     * override server.
     */
    String BASE_URL = "https://api.theme-store.example/";

    @GET("theme/detail")
    Call<Response<ThemeDetailHeader>> themeDetail(@Query("id") String themeId);

    @GET("theme/list")
    Call<Response<ArrayList<ThemeItem>>> themeList(@Query("category") String category);

    /**
     * GifTrendingModel passes the previous reply's pageInfo offset as offset and its page size as
     * count.
     */
    @GET("gif/trending")
    Call<Response<ArrayList<GifInfo.GifItem>>> trendingGifs(@Query("offset") int offset,
                                                            @Query("count") int count);
}
