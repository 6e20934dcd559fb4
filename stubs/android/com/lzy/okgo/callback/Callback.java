/*
 * Stand-in for OkGo 3 (com.lzy.net:okgo). No registry reachable here serves that library, so this
 * small class gives only the members the app calls; the HTTP work is handed on to OkHttp 3.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * What a request reports to. onStart runs on the caller's thread before sending; the others run
 * on the main thread: onSuccess or onError, then onFinish.
 */
public interface Callback<T> {
    void onStart(Request<T, ? extends Request> request);

    /**
     * Turns a 2xx reply into the body handed to onSuccess (runs on OkHttp's thread).
     */
    T convertResponse(okhttp3.Response response) throws Throwable;

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();
}
