/*
 * One way to upload a VideoUploadBean, reporting through the given callback, with cancel() to stop
 * it.
 */
package com.pelbelia.phonelive.upload;

public interface VideoUploadStrategy {

    void upload(VideoUploadBean videoUploadBean, VideoUploadCallback videoUploadCallback);

    void cancel();
}
