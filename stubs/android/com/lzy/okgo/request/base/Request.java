/*
 * Stand-in for OkGo 3 (com.lzy.net:okgo). No registry reachable here serves that library, so this
 * small class gives only the members the app calls; the HTTP work is handed on to OkHttp 3.
 */
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;

/**
 * One request to a URL. execute() calls onStart on the caller's thread, sends the request
 * asynchronously on OkGo's OkHttpClient, then reports on the main thread: onSuccess for a 2xx
 * reply, onError for any other reply or a failure, and onFinish last.
 *
 * @param <T> what the callback turns the reply into
 * @param <R> the concrete request type
 */
public abstract class Request<T, R extends Request> {
    protected final String url;

    public Request(String url) {
        this.url = url;
    }

    /**
     * The OkHttp request to send.
     */
    protected abstract okhttp3.Request generateRequest();

    public void execute(final Callback<T> callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        callback.onStart(this);
        OkGo.getInstance().getOkHttpClient().newCall(generateRequest()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(handler, callback, Response.<T>error(null, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response rawResponse) {
                Response<T> response;
                try {
                    if (rawResponse.isSuccessful()) {
                        response = Response.success(callback.convertResponse(rawResponse), rawResponse);
                    } else {
                        response = Response.error(rawResponse, null);
                    }
                } catch (Throwable t) {
                    response = Response.error(rawResponse, t);
                } finally {
                    rawResponse.close();
                }
                deliver(handler, callback, response);
            }
        });
    }

    private void deliver(Handler handler, final Callback<T> callback, final Response<T> response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (response.isSuccessful()) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }
}
