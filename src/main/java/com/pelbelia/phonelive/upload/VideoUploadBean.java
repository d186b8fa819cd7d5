/*
 * Carries one upload job: the two local files are fixed at construction, while the result URLs
 * start null and are filled in later through their setters.
 */
package com.pelbelia.phonelive.upload;

import java.io.File;

/**
 * A video and its cover to upload, and the addresses they got.
 */
public class VideoUploadBean {

    private final File mVideoFile;
    private final File mImageFile;
    /**
     * Null until setResultVideoUrl is called; the image URL below behaves the same way.
     */
    private String mResultVideoUrl;
    private String mResultImageUrl;
    /**
     * Write-only here: it has a setter but no getter.
     */
    private int mIsWS;

    public VideoUploadBean(File videoFile, File imageFile) {
        mVideoFile = videoFile;
        mImageFile = imageFile;
    }

    public File getVideoFile() {
        return mVideoFile;
    }

    public File getImageFile() {
        return mImageFile;
    }

    public String getResultVideoUrl() {
        return mResultVideoUrl;
    }

    public void setResultVideoUrl(String resultVideoUrl) {
        mResultVideoUrl = resultVideoUrl;
    }

    public String getResultImageUrl() {
        return mResultImageUrl;
    }

    public void setResultImageUrl(String resultImageUrl) {
        mResultImageUrl = resultImageUrl;
    }

    public void setIsWS(int isWS) {
        mIsWS = isWS;
    }
}
