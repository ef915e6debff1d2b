package com.cmcm.keyboard.theme.diy;

import com.ksmobile.common.data.api.diy.entity.ThemeDiyItem;

import java.util.List;

public class DiyItemHelper {
    /**
     * Stamps a loaded page: its kind, its tab, and each item's place in the tab's whole list.
     * offset is where the next page starts, so the page began at offset - number of server items.
     */
    public static void prepareItems(int type, int categoryIndex, int offset, List<ThemeDiyItem> items) {
        int serverItems = 0;
        for (ThemeDiyItem item : items) {
            if (item.drawableRes == 0) {
                serverItems++;
            }
        }
        int position = offset - serverItems;
        for (ThemeDiyItem item : items) {
            item.type = type;
            item.categoryIndex = categoryIndex;
            if (item.drawableRes == 0) {
                item.position = position++;
            }
        }
    }
}
