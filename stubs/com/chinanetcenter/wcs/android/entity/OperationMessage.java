package com.chinanetcenter.wcs.android.entity;

/**
 * Stand-in for the Wangsu SDK (see api.FileUploader): why an upload failed.
 */
public class OperationMessage {

    private final String mMessage;

    public OperationMessage(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
