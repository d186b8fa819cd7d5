package com.chinanetcenter.wcs.android;

/**
 * Stand-in for the Wangsu cloud storage SDK (not served; see api.FileUploader).
 */
public class ClientConfig {

    private int maxConcurrentRequest = 5;

    public void setMaxConcurrentRequest(int maxConcurrentRequest) {
        this.maxConcurrentRequest = maxConcurrentRequest;
    }

    public int getMaxConcurrentRequest() {
        return maxConcurrentRequest;
    }
}
