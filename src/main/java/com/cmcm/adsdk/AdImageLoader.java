/*
 * Implements ImageDownloadListener with OkHttp: the url is passed through HttpManager.resolveUrl,
 * parsed, and fetched asynchronously with the shared client. Every outcome, whether a bad url, a
 * network error, an HTTP error or an image that cannot be decoded, goes through answer. answer
 * posts to the main thread and calls the listener exactly once.
 */
package com.cmcm.adsdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.ksmobile.common.http.HttpManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's ad image loader: fetches the image with HttpManager's client at the address
 * HttpManager.resolveUrl gives, decodes it off the main thread and answers on the main thread.
 */
public class AdImageLoader implements ImageDownloadListener {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /** This loader has one way of loading: the flag chooses nothing here. */
    @Override
    public void getBitmap(String url, boolean flag, final BitmapListener listener) {
        HttpUrl httpUrl = HttpUrl.parse(HttpManager.resolveUrl(url));
        // HttpUrl.parse returns null for text it cannot read as an http or https url; even then
        // the listener hears back on the main thread, not within this call.
        if (httpUrl == null) {
            answer(listener, null, "bad url " + url);
            return;
        }
        Request request = new Request.Builder().url(httpUrl).build();
        HttpManager.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(listener, null, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body and frees the connection whether or not
                // decoding succeeds.
                try (ResponseBody body = response.body()) {
                    Bitmap bitmap = response.isSuccessful()
                            ? BitmapFactory.decodeStream(body.byteStream()) : null;
                    // The message only matters when bitmap is null: a 404 gives "HTTP 404", and a
                    // 200 whose bytes do not decode gives "HTTP 200".
                    answer(listener, bitmap, "HTTP " + response.code());
                }
            }
        });
    }

    private void answer(final BitmapListener listener, final Bitmap bitmap, final String error) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null bitmap always means failure, so onSuccessed never receives null.
                if (bitmap != null) {
                    listener.onSuccessed(bitmap);
                } else {
                    listener.onFailed(error);
                }
            }
        });
    }
}
