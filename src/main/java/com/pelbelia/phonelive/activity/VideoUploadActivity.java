/*
 * Uploads a video file and its cover image through the YunSu strategy, then shows the two
 * resulting addresses or a failure text. The activity acts as its own VideoUploadCallback, and
 * onDestroy cancels the upload.
 */
package com.pelbelia.phonelive.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.pelbelia.phonelive.AppConfig;
import com.pelbelia.phonelive.upload.VideoUploadBean;
import com.pelbelia.phonelive.upload.VideoUploadCallback;
import com.pelbelia.phonelive.upload.VideoUploadStrategy;
import com.pelbelia.phonelive.upload.VideoUploadYunSuImpl;

import java.io.File;

/**
 * Uploads the video of extra "videoPath" and the cover of extra "imagePath", then shows both
 * addresses.
 */
public class VideoUploadActivity extends Activity implements VideoUploadCallback {

    private VideoUploadStrategy mUploadStrategy;
    private TextView mResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mResult = new TextView(this);
        setContentView(mResult);
        // getConfig is null until some HttpUtil.getConfig call has succeeded in this process, and
        // this screen does not load the config itself.
        mUploadStrategy = new VideoUploadYunSuImpl(this, AppConfig.getInstance().getConfig());
        // Both extras must be present, because new File throws on a null path.
        mUploadStrategy.upload(new VideoUploadBean(new File(getIntent().getStringExtra("videoPath")),
                new File(getIntent().getStringExtra("imagePath"))), this);
    }

    @Override
    public void onSuccess(VideoUploadBean bean) {
        mResult.setText(bean.getResultVideoUrl() + "\n" + bean.getResultImageUrl());
    }

    @Override
    public void onFailure() {
        mResult.setText("上传失败");
    }

    @Override
    protected void onDestroy() {
        mUploadStrategy.cancel();
        super.onDestroy();
    }
}
