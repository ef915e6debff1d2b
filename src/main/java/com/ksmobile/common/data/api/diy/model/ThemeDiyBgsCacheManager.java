/*
 * Keeps the latest background list per category id in a map guarded by the instance lock. put
 * compares the new page's offset with the kept one to decide between joining and replacing.
 */
package com.ksmobile.common.data.api.diy.model;

import com.ksmobile.common.data.api.diy.entity.ThemeDiyItem;
import com.ksmobile.common.http.response.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DIY backgrounds loaded in this run, per category. A later page joins the pages kept (the last
 * page's paging kept with them); any other answer, an error marker too, replaces them.
 */
public class ThemeDiyBgsCacheManager {
    private static final ThemeDiyBgsCacheManager INSTANCE = new ThemeDiyBgsCacheManager();

    private final Map<String, Response<List<ThemeDiyItem>>> cache = new HashMap<>();

    public static ThemeDiyBgsCacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String categoryId, Response<List<ThemeDiyItem>> response) {
        Response<List<ThemeDiyItem>> kept = cache.get(categoryId);
        // Example: the kept pages end at offset 6 with seven items, album included. A page with
        // offset 12 and six items gives thirteen items and offset 12. A first page, whose offset
        // is not greater, replaces them.
        if (kept != null && kept.data != null && response.data != null
                && response.pageInfo.offset > kept.pageInfo.offset) {
            Response<List<ThemeDiyItem>> joined = new Response<>();
            // The kept list is copied, so a list that get handed out earlier is not changed.
            joined.data = new ArrayList<>(kept.data);
            joined.data.addAll(response.data);
            joined.pageInfo = response.pageInfo;
            response = joined;
        }
        cache.put(categoryId, response);
    }

    public synchronized Response<List<ThemeDiyItem>> get(String categoryId) {
        return cache.get(categoryId);
    }
}
