/*
 * Names one download for DownloadManager, which fetches getUrl into getFile.
 */
package com.ksmobile.common.data.download;

import java.io.File;

/**
 * One file to fetch: from url into directory/fileName.
 */
public class DownloadTask {
    private String url;
    private File directory;
    private String fileName;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setDirectory(File directory) {
        this.directory = directory;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public File getFile() {
        // Built anew on each call. With no directory set, File treats fileName as a path relative
        // to the working directory.
        return new File(directory, fileName);
    }
}
