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
import okhttp3.ResponseBody;

/**
 * Fetches files over HTTP on two background threads. The file is written beside its target and
 * renamed when whole, so a file that exists is complete and is not fetched again.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void enqueue(final DownloadTask task, final DownloadListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download(task, listener);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onComplete();
                        }
                    });
                } catch (final StopRequestException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        });
    }

    private void download(DownloadTask task, final DownloadListener listener) throws StopRequestException {
        File target = task.getFile();
        if (target.exists()) {
            return;
        }
        File temp = new File(target.getPath() + ".part");
        Request request = new Request.Builder().url(HttpManager.resolveUrl(task.getUrl())).build();
        try (Response response = HttpManager.getInstance().getClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new StopRequestException(response.code(), "HTTP " + response.code());
            }
            target.getParentFile().mkdirs();
            long total = body.contentLength();
            long done = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        final float progress = (float) done / total;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(progress);
                            }
                        });
                    }
                }
            }
            if (!temp.renameTo(target)) {
                throw new StopRequestException(0, "cannot write " + target);
            }
        } catch (IOException | IllegalArgumentException e) {
            temp.delete();
            throw new StopRequestException(0, e.toString());
        }
    }
}
