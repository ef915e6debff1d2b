/*
 * Thrown inside DownloadManager.download and handed to DownloadListener.onError; the message holds
 * the HTTP code or the caught exception's text.
 */
package com.ksmobile.common.data.download;

/**
 * Why a download stopped: the HTTP status, or 0 when the connection or the file failed.
 */
public class StopRequestException extends Exception {
    public final int status;

    public StopRequestException(int status, String message) {
        super(message);
        this.status = status;
    }
}
