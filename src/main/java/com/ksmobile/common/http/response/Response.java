/*
 * Filled by Gson; callers check code and data before using it.
 */
package com.ksmobile.common.http.response;

/**
 * The servers' reply envelope: a code (0 = ok), the data and its paging.
 */
public class Response<T> {
    public int code;
    public T data;
    public PageInfo pageInfo;
}
