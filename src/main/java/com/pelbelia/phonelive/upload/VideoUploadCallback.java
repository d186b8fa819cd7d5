/*
 * Ends an upload: onSuccess hands back a VideoUploadBean, onFailure carries no detail.
 */
package com.pelbelia.phonelive.upload;

public interface VideoUploadCallback {

    void onSuccess(VideoUploadBean bean);

    void onFailure();
}
