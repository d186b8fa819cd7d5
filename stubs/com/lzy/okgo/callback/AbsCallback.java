package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

/**
 * Stand-in for OkGo's AbsCallback (see OkGo). Every method runs on the main thread except
 * convertResponse, which runs on OkHttp's thread.
 */
public abstract class AbsCallback<T> {

    public void onStart(GetRequest<T> request) {
    }

    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }

    public void onFinish() {
    }
}
