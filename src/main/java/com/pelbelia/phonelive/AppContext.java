/*
 * Application that publishes itself in sInstance, which AppConfig and HttpUtil use to read
 * settings, and then starts the YunSu uploader.
 */
package com.pelbelia.phonelive;

import android.app.Application;

import com.pelbelia.phonelive.yunsu.YunSuFileUploaderManager;

public class AppContext extends Application {

    public static AppContext sInstance;

    public static AppContext getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        YunSuFileUploaderManager.getInstance().initYunSu(YunSuFileUploaderManager.PUT_URL);
    }
}
