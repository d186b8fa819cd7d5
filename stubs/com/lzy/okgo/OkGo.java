package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Stand-in for the OkGo HTTP library, which no registry serves: only the members that HttpUtil
 * and HttpCallback call. The network work is OkHttp's.
 */
public class OkGo {

    private static OkGo sInstance;
    private final OkHttpClient mClient = new OkHttpClient();

    public static OkGo getInstance() {
        if (sInstance == null) {
            sInstance = new OkGo();
        }
        return sInstance;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public OkHttpClient getOkHttpClient() {
        return mClient;
    }

    /**
     * Cancels every queued or running request with this tag; a cancelled request calls nothing
     * but onFinish.
     */
    public void cancelTag(Object tag) {
        for (Call call : mClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
