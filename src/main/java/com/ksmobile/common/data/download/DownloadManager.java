/*
 * Runs each DownloadTask on a fixed pool of two threads, so at most two files transfer at once and
 * later tasks wait. download streams the HTTP body into a .part file beside the target, posts
 * progress to the main thread, and renames the file on success. enqueue turns the outcome into
 * onComplete or onError.
 */
package com.ksmobile.common.data.download;

import android.os.Handler;
import android.os.Looper;

import com.ksmobile.common.http.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches files over HTTP on two background threads; listeners are told on the main thread. A
 * file is written beside its target and renamed when whole, so a file that exists is complete
 * and is not fetched again.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void enqueue(DownloadTask task, DownloadListener listener) {
        executor.execute(() -> {
            try {
                download(task, listener);
                // Also posted when the target already existed and nothing was fetched.
                mainHandler.post(listener::onComplete);
            } catch (StopRequestException e) {
                mainHandler.post(() -> listener.onError(e));
            }
        });
    }

    private void download(DownloadTask task, DownloadListener listener) throws StopRequestException {
        File target = task.getFile();
        if (target.exists()) {
            return;
        }
        File temp = new File(target.getPath() + ".part");
        // resolveUrl applies the server override property. A malformed url makes the builder throw
        // IllegalArgumentException, which the catch below turns into status 0.
        Request request = new Request.Builder().url(HttpManager.resolveUrl(task.getUrl())).build();
        try (Response response = HttpManager.getInstance().getClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                // A non-2xx reply stops here, before any file is created, so there is no .part
                // file to delete.
                throw new StopRequestException(response.code(), "HTTP " + response.code());
            }
            // The directory must exist before FileOutputStream opens the .part file, or the open
            // fails.
            target.getParentFile().mkdirs();
            long total = response.body().contentLength();
            long done = 0;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Example: a 20000-byte body gives 0.4096 after the first 8192 bytes. Each
                    // chunk gets its own local value, so every posted callback reports its own
                    // progress.
                    float progress = (float) done / total;
                    // contentLength is -1 when the length is unknown, and then no progress is
                    // posted.
                    if (total > 0) {
                        mainHandler.post(() -> listener.onProgress(progress));
                    }
                }
            }
            if (!temp.renameTo(target)) {
                throw new IOException("cannot write " + target);
            }
        } catch (IOException | IllegalArgumentException e) {
            // Removes a partial .part file, so an incomplete file never becomes the target.
            temp.delete();
            throw new StopRequestException(0, e.toString());
        }
    }
}
