package com.ksmobile.common.data.api.diy.model;

import com.ksmobile.common.data.api.diy.entity.ThemeDiyItem;
import com.ksmobile.common.http.response.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The DIY backgrounds loaded in this run, per category. A later page is added to the pages
 * already kept, so the kept answer is the whole list loaded so far with the last page's paging.
 * Any other answer (a first page again, an error marker) replaces what was kept.
 */
public class ThemeDiyBgsCacheManager {
    private static final ThemeDiyBgsCacheManager INSTANCE = new ThemeDiyBgsCacheManager();

    private final Map<String, Response<List<ThemeDiyItem>>> cache = new HashMap<>();

    public static ThemeDiyBgsCacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String categoryId, Response<List<ThemeDiyItem>> response) {
        Response<List<ThemeDiyItem>> kept = cache.get(categoryId);
        if (kept != null && kept.data != null && response.data != null && kept.pageInfo != null
                && response.pageInfo != null && response.pageInfo.offset > kept.pageInfo.offset) {
            Response<List<ThemeDiyItem>> merged = new Response<>();
            merged.code = response.code;
            merged.data = new ArrayList<>(kept.data);
            merged.data.addAll(response.data);
            merged.pageInfo = response.pageInfo;
            response = merged;
        }
        cache.put(categoryId, response);
    }

    public synchronized Response<List<ThemeDiyItem>> get(String categoryId) {
        return cache.get(categoryId);
    }
}
