/*
 * DownloadManager posts these callbacks; a task ends with either onComplete or onError, never
 * both.
 */
package com.ksmobile.common.data.download;

/**
 * Progress of one download, told on the main thread.
 */
public interface DownloadListener {
    /** progress from 0 to 1. */
    void onProgress(float progress);

    void onComplete();

    void onError(StopRequestException e);
}
