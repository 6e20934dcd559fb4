/*
 * Stand-in for OkGo 3 (com.lzy.net:okgo). No registry reachable here serves that library, so this
 * small class gives only the members the app calls; the HTTP work is handed on to OkHttp 3.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * A callback whose body is the reply text. Subclasses write onSuccess; the other steps do nothing
 * unless overridden.
 */
public abstract class StringCallback implements Callback<String> {

    @Override
    public void onStart(Request<String, ? extends Request> request) {
    }

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return response.body().string();
    }

    @Override
    public void onError(Response<String> response) {
    }

    @Override
    public void onFinish() {
    }
}
