/*
 * Uploads a video and then its cover image through the WCS FileUploader, fetching a fresh upload
 * token from the server before each file. upload requests a token named after the video file,
 * parses it into mWsBean, points FileUploader at the returned URL and sends the video. The video
 * listener's success then requests a token named after the image file and sends the image, and the
 * image listener's success reports the filled bean. All three steps share mWsBean,
 * mVideoUploadBean and mVideoUploadCallback, so a second upload call made before the first
 * finishes replaces what the pending listeners read.
 */
package com.pelbelia.phonelive.upload;

import android.content.Context;

import com.chinanetcenter.wcs.android.ClientConfig;
import com.chinanetcenter.wcs.android.api.FileUploader;
import com.chinanetcenter.wcs.android.api.ParamsConf;
import com.chinanetcenter.wcs.android.entity.OperationMessage;
import com.chinanetcenter.wcs.android.listener.FileUploaderListener;
import com.google.gson.Gson;
import com.pelbelia.phonelive.bean.ConfigBean;
import com.pelbelia.phonelive.bean.WSBean;
import com.pelbelia.phonelive.http.HttpCallback;
import com.pelbelia.phonelive.http.HttpUtil;
import com.pelbelia.phonelive.utils.L;

import java.io.File;

import org.json.JSONObject;

/**
 * VideoUploadYunSuImpl
 */
public class VideoUploadYunSuImpl implements VideoUploadStrategy {
    private static final String TAG = "VideoUploadYunSuImpl";
    private Context mContext;
    private ParamsConf mParamsConf;
    private VideoUploadCallback mVideoUploadCallback;
    private VideoUploadBean mVideoUploadBean;

    private final FileUploaderListener mVideoFileUploaderListener;
    private final FileUploaderListener mImageFileUploaderListener;

    /**
     * Holds the most recent token response: the video's until the video succeeds, then the
     * image's, so each success listener reads the file key of the file it just uploaded.
     */
    private WSBean mWsBean;
    private String mToken;
    private String mUploadUrl;

    public VideoUploadYunSuImpl(Context context, ConfigBean configBean) {
        mContext = context;
        initFileUploader();  //初始化

        //视频上传返回监听，成功后再获取token上传封面图片
        mVideoFileUploaderListener = new FileUploaderListener() {
            @Override
            public void onFailure(OperationMessage operationMessage) {
                L.e(TAG, "视频上传失败-------->" + operationMessage.getMessage());
                if (mVideoUploadCallback != null) {
                    mVideoUploadCallback.onFailure();
                }
            }

            @Override
            public void onSuccess(int statusCode, JSONObject jsonObject) {
                // The result key is the fixed prefix plus the server-issued file key, e.g. fileKey
                // "abc.mp4" gives "vod.example/abc.mp4"; mWsBean still holds the video token
                // response at this point.
                if (mVideoUploadBean != null) {
                    String key = "vod.example/" + mWsBean.getData().getFileKey();
                    L.e(TAG, "视频上传结果-------->" + key);
                    mVideoUploadBean.setResultVideoUrl(key);
                    mVideoUploadBean.setIsWS(1);
                    // The cover needs its own token, so the video result alone never reaches the
                    // caller's onSuccess.
                    HttpUtil.getWsToken(mVideoUploadBean.getImageFile().getName(), new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            // On a non-zero code the cover is not uploaded and the upload fails.
                            if (code == 0) {
                                // The first element of info is parsed as the token JSON.
                                mWsBean = new Gson().fromJson(info[0], WSBean.class);
                                mToken = mWsBean.getData().getUploadToken();
                                mUploadUrl = mWsBean.getData().getUploadUrl();
                                L.e(TAG, "-------上传的token------>");
                                // The upload URL is set on FileUploader through a static call
                                // before the transfer, because each token response may carry its
                                // own URL.
                                FileUploader.setUploadUrl(mUploadUrl);
                                uploadFile(mToken, "jpg", mVideoUploadBean.getImageFile(), mImageFileUploaderListener);
                            } else if (mVideoUploadCallback != null) {
                                mVideoUploadCallback.onFailure();
                            }
                        }
                    });
                }
            }
        };


        //图片上传返回监听
        mImageFileUploaderListener = new FileUploaderListener() {
            @Override
            public void onFailure(OperationMessage operationMessage) {
                L.e(TAG, "图片上传失败-------->" + operationMessage.getMessage());
                if (mVideoUploadCallback != null) {
                    mVideoUploadCallback.onFailure();
                }
            }

            @Override
            public void onSuccess(int statusCode, JSONObject jsonObject) {
                if (mVideoUploadBean != null) {
                    // mWsBean was replaced by the image token response before this upload, so this
                    // key refers to the cover.
                    String key = "vod.example/" + mWsBean.getData().getFileKey();
                    L.e(TAG, "图片上传结果-------->" + key);
                    mVideoUploadBean.setResultImageUrl(key);
                    mVideoUploadBean.setIsWS(1);
                    if (mVideoUploadCallback != null) {
                        // Called only after both the video and cover transfers have succeeded and
                        // both result URLs are set on the bean.
                        mVideoUploadCallback.onSuccess(mVideoUploadBean);
                    }
                }
            }
        };

    }


    /**
     * 初始化FileUploader
     */

    private void initFileUploader() {
        ClientConfig clientConfig = new ClientConfig();
        // FileUploader is configured through static calls, so this limit of 10 concurrent requests
        // applies beyond this instance.
        clientConfig.setMaxConcurrentRequest(10);
        FileUploader.setClientConfig(clientConfig);
    }


    @Override
    public void upload(VideoUploadBean videoUploadBean, VideoUploadCallback videoUploadCallback) {
        // Null arguments return without calling any callback, so the caller gets no failure
        // report.
        if (videoUploadBean == null || videoUploadCallback == null) {
            return;
        }
        mVideoUploadBean = videoUploadBean;
        mVideoUploadCallback = videoUploadCallback;
        HttpUtil.getWsToken(videoUploadBean.getVideoFile().getName(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    mWsBean = new Gson().fromJson(info[0], WSBean.class);
                    mToken = mWsBean.getData().getUploadToken();
                    mUploadUrl = mWsBean.getData().getUploadUrl();
                    L.e(TAG, "-------上传的token------>");
                    FileUploader.setUploadUrl(mUploadUrl);
                    // The video is sent as "video/mp4", while the cover at the image step is sent
                    // as "jpg".
                    uploadFile(mToken, "video/mp4", mVideoUploadBean.getVideoFile(), mVideoFileUploaderListener);
                } else if (mVideoUploadCallback != null) {
                    mVideoUploadCallback.onFailure();
                }
            }
        });
    }

    @Override
    public void cancel() {
        // Only the pending token request is cancelled; a video transfer that finishes later still
        // requests the cover token and uploads the cover, but with the callback nulled no result
        // is reported.
        HttpUtil.cancel(HttpUtil.GET_WS_TOKEN);
        mVideoUploadCallback = null;
    }



    private void uploadFile(String token, String fileType, File srcFile, FileUploaderListener listener) {
        // One ParamsConf is reused for both files, and each call overwrites its file name, key
        // name and MIME type before applying it.
        if (mParamsConf == null) { //参数设置
            mParamsConf = new ParamsConf();
        }
        mParamsConf.fileName = srcFile.getPath();
        mParamsConf.keyName = srcFile.getName();
        mParamsConf.mimeType = fileType;
        FileUploader.setParams(mParamsConf);
        FileUploader.setBlockConfigs(8,512);
        FileUploader.upload(mContext, token, srcFile.getPath(), null, listener);

    }



}
