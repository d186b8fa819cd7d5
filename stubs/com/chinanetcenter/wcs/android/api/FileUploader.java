package com.chinanetcenter.wcs.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chinanetcenter.wcs.android.ClientConfig;
import com.chinanetcenter.wcs.android.entity.OperationMessage;
import com.chinanetcenter.wcs.android.listener.FileUploaderListener;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Stand-in for the Wangsu cloud storage SDK, which no registry serves: only the members the app
 * calls. upload POSTs the file whole to the upload address with the token and reports the
 * server's JSON answer on the main thread.
 */
public class FileUploader {

    private static String sUploadUrl;
    private static ParamsConf sParams = new ParamsConf();
    private static OkHttpClient sClient = new OkHttpClient();

    public static void setUploadUrl(String uploadUrl) {
        sUploadUrl = uploadUrl;
    }

    public static void setClientConfig(ClientConfig config) {
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequests(config.getMaxConcurrentRequest());
        sClient = new OkHttpClient.Builder().dispatcher(dispatcher).build();
    }

    public static void setParams(ParamsConf params) {
        sParams = params;
    }

    /**
     * Block size in MB and chunk size in KB: this stand-in sends every file whole.
     */
    public static void setBlockConfigs(int blockSize, int chunkSize) {
    }

    public static void upload(Context context, String uploadToken, String filePath, HashMap<String, String> callbackBody,
                              final FileUploaderListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        HttpUrl url = HttpUrl.parse(sUploadUrl);
        if (url == null) {
            listener.onFailure(new OperationMessage("bad upload url: " + sUploadUrl));
            return;
        }
        Request request = new Request.Builder()
                .url(url.newBuilder().addQueryParameter("token", uploadToken).addQueryParameter("key", sParams.keyName).build())
                .post(RequestBody.create(MediaType.parse(sParams.mimeType), new File(filePath)))
                .build();
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(0, null, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                try {
                    post(response.code(), response.isSuccessful() ? new JSONObject(body) : null, body);
                } catch (Exception e) {
                    post(response.code(), null, body);
                }
            }

            private void post(final int status, final JSONObject json, final String message) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (json != null) {
                            listener.onSuccess(status, json);
                        } else {
                            listener.onFailure(new OperationMessage(message));
                        }
                    }
                });
            }
        });
    }
}
