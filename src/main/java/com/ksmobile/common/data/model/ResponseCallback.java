/*
 * Base for the theme models' Retrofit callbacks, so each subclass handles only onData and an int
 * code. Replies arrive on the main thread through HttpManager's callback executor.
 */
package com.ksmobile.common.data.model;

import com.ksmobile.common.http.response.Response;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Turns a server reply into data or a failure code: the HTTP status when the request failed, the
 * envelope's code when it is not 0, -1 when nothing came back.
 */
abstract class ResponseCallback<T> implements Callback<Response<T>> {
    abstract void onData(Response<T> response);

    abstract void onFailure(int code);

    @Override
    public void onResponse(Call<Response<T>> call, retrofit2.Response<Response<T>> response) {
        Response<T> body = response.body();
        // The order of these checks matters. An unsuccessful HTTP reply reports its status even if
        // an envelope came. An envelope without data reports -1 even when its code is not 0.
        if (!response.isSuccessful()) {
            onFailure(response.code());
        } else if (body == null || body.data == null) {
            onFailure(-1);
        } else if (body.code != 0) {
            onFailure(body.code);
        } else {
            onData(body);
        }
    }

    @Override
    public void onFailure(Call<Response<T>> call, Throwable t) {
        onFailure(-1);
    }
}
