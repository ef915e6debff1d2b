/*
 * Holds one cell of the DIY background grid: filled from server JSON, or built locally for the
 * album and blank cells.
 */
package com.ksmobile.common.data.api.diy.entity;

import android.text.TextUtils;

/**
 * One DIY background as the server lists it. state -1 means it must be unlocked before use, 0
 * that it is free. A local cell (the album entry, or a blank placeholder) has no id.
 */
public class ThemeDiyItem {
    public String id;
    public String coverUrl;
    public String downloadUrl;
    public int state;

    /** Local picture of the album cell; 0 for server items. */
    public transient int drawableRes;
    /** Set by DiyItemHelper.prepareItems. */
    public transient int type;
    /**
     * Gson skips transient fields, so these are never read from or written to the server.
     */
    public transient int categoryIndex;
    public transient int position;

    /** A server item that can be downloaded. */
    public boolean isValid() {
        // False for the album and blank cells, since they have no id.
        return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(downloadUrl);
    }
}
