package com.chinanetcenter.wcs.android.listener;

import com.chinanetcenter.wcs.android.entity.OperationMessage;

import org.json.JSONObject;

/**
 * Stand-in for the Wangsu SDK (see api.FileUploader): an upload's result, on the main thread.
 */
public abstract class FileUploaderListener {

    public abstract void onSuccess(int status, JSONObject responseJson);

    public abstract void onFailure(OperationMessage operationMessage);
}
