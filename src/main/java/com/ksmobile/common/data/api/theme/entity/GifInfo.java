/*
 * Groups one trending page's GIFs with its paging. GifTrendingModel builds it, and each picture's
 * address is reached as gif.url.
 */
package com.ksmobile.common.data.api.theme.entity;

import com.ksmobile.common.http.response.PageInfo;

import java.util.ArrayList;

/**
 * One page of trending GIFs and its paging.
 */
public class GifInfo {
    public PageInfo pageInfo;
    public ArrayList<GifItem> gifs;

    public static class GifItem {
        public String id;
        public Image gif;
    }

    public static class Image {
        public String url;
    }
}
