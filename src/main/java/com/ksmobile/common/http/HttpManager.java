/*
 * Keeps one Retrofit per resolved base url; all of them share a single OkHttpClient and deliver
 * callbacks by posting to the main looper. The client's interceptor reads the ExtraConfig
 * annotation of the Retrofit method that made a request and applies its connect timeout.
 * DownloadManager also calls resolveUrl directly, so the override reaches plain OkHttp requests
 * too.
 */
package com.ksmobile.common.http;

import android.os.Handler;
import android.os.Looper;

import com.ksmobile.common.http.annotation.ExtraConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Invocation;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the app's Retrofit services and runs their calls. Every server address goes through
 * {@link #resolveUrl}: the system property {@value #SERVER_PROPERTY}, when set, points all of them
 * at that one server (the local stand-in server in stubs/).
 */
public class HttpManager {
    public static final String SERVER_PROPERTY = "keyboard.server.url";

    private static final HttpManager INSTANCE = new HttpManager();

    private final Map<String, Retrofit> mRetrofits = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .addInterceptor(chain -> {
                Request request = chain.request();
                // Retrofit tags its requests with an Invocation. Requests built directly, as in
                // DownloadManager, have none and keep the client's default timeout.
                Invocation invocation = request.tag(Invocation.class);
                ExtraConfig config = invocation == null ? null
                        : invocation.method().getAnnotation(ExtraConfig.class);
                if (config != null) {
                    return chain.withConnectTimeout(config.maxConnectTimeOut(), TimeUnit.MILLISECONDS)
                            .proceed(request);
                }
                return chain.proceed(request);
            })
            .build();

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    /** The address to use for a server address the code names. */
    public static String resolveUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        HttpUrl original = url == null ? null : HttpUrl.parse(url);
        // Without the property, or with a url that does not parse, the address passes through
        // unchanged, and null stays null.
        if (server == null || server.isEmpty() || original == null) {
            return url;
        }
        HttpUrl target = HttpUrl.parse(server);
        // Only scheme, host and port are replaced, while path and query stay. Example: an override
        // on port 8080 keeps the theme base path but answers on port 8080.
        return original.newBuilder().scheme(target.scheme()).host(target.host())
                .port(target.port()).build().toString();
    }

    public OkHttpClient getClient() {
        return mClient;
    }

    /**
     * Synchronized because every caller shares the HashMap.
     */
    public synchronized <T> T create(String baseUrl, Class<T> service) {
        String url = resolveUrl(baseUrl);
        // The key is the resolved url, so changing the property later creates a new instance under
        // the new key.
        Retrofit retrofit = mRetrofits.get(url);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(mClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mMainHandler::post)
                    .build();
            mRetrofits.put(url, retrofit);
        }
        return retrofit.create(service);
    }

    /** Runs the call off the main thread; the callback is answered on the main thread. */
    public <T> void enqueue(Call<T> call, Callback<T> callback) {
        call.enqueue(callback);
    }
}
