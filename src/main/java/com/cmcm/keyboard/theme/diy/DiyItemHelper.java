/*
 * Stamps each item of a loaded page with its view type, its tab and its index in the tab's whole
 * list, which places later pages after earlier ones.
 */
package com.cmcm.keyboard.theme.diy;

import com.ksmobile.common.data.api.diy.entity.ThemeDiyItem;

import java.util.List;

public class DiyItemHelper {
    /**
     * Stamps a loaded page: its kind, its tab, and each server item's place in the tab's list
     * (offset is where the next page starts).
     */
    public static void prepareItems(int type, int categoryIndex, int offset, List<ThemeDiyItem> items) {
        // Example: offset 20 with 10 items numbers them 10 to 19; a built-in item (drawableRes
        // set) gets -1 but still uses up its index.
        int position = offset - items.size();
        for (ThemeDiyItem item : items) {
            item.type = type;
            item.categoryIndex = categoryIndex;
            item.position = item.drawableRes != 0 ? -1 : position;
            position++;
        }
    }
}
