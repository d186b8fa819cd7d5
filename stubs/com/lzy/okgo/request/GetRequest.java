/*
 * Builds a GET URL from query parameters and a tag, enqueues it on OkHttp, and posts each outcome
 * to the main looper, where onSuccess or onError runs only if the call was not cancelled, followed
 * by onFinish.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Stand-in for OkGo's GetRequest (see OkGo): a GET with query parameters, run by OkHttp, whose
 * answer is handed to the callback on the main thread.
 */
public class GetRequest<T> {

    private final HttpUrl.Builder mUrl;
    private Object mTag;

    public GetRequest(String url) {
        mUrl = HttpUrl.get(url).newBuilder();
    }

    public GetRequest<T> params(String key, String value) {
        mUrl.addQueryParameter(key, value);
        return this;
    }

    public GetRequest<T> tag(Object tag) {
        mTag = tag;
        return this;
    }

    public void execute(final AbsCallback<T> callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        callback.onStart(this);
        Request request = new Request.Builder().url(mUrl.build()).tag(mTag).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, null, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    deliver(call, callback.convertResponse(response), null);
                } catch (Throwable e) {
                    deliver(call, null, e);
                } finally {
                    response.close();
                }
            }

            private void deliver(final Call call, final T body, final Throwable e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!call.isCanceled()) {
                            if (e == null) {
                                callback.onSuccess(new Response<>(body, null));
                            } else {
                                callback.onError(new Response<T>(null, e));
                            }
                        }
                        callback.onFinish();
                    }
                });
            }
        });
    }
}
