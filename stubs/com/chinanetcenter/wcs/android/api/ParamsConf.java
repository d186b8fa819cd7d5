package com.chinanetcenter.wcs.android.api;

/**
 * Stand-in for the Wangsu SDK (see FileUploader): what the upload is called and its type.
 */
public class ParamsConf {

    public String fileName;
    public String keyName;
    public String mimeType;
}
