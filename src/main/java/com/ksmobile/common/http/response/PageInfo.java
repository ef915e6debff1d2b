/*
 * Models read this to continue paging; an end left at 0 counts as more data.
 */
package com.ksmobile.common.http.response;

/**
 * Paging of a server list: the offset of the next page, and end == 1 on the last page.
 */
public class PageInfo {
    public int offset;
    public int end;

    public boolean hadMoreData() {
        return end != 1;
    }
}
