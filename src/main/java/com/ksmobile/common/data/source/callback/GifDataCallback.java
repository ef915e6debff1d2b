/*
 * Implemented by callers of the models; ThemeDiyBgModel may answer synchronously from its cache,
 * while the others answer on the main thread.
 */
package com.ksmobile.common.data.source.callback;

/**
 * Answer of a data load: the data, whether it came from the local cache, and whether it is the
 * first page (replace rather than append); or a failure code.
 */
public interface GifDataCallback<T> {
    void onSuccess(T data, boolean fromCache, boolean refresh);

    void onFailure(int errorCode);
}
