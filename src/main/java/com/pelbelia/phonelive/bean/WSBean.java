/*
 * Answer to an upload token request, with the file key, token and upload address nested under
 * data.
 */
package com.pelbelia.phonelive.bean;

/**
 * Upload token answer, filled by Gson.
 */
public class WSBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * It has only getters because Gson sets the private fields by reflection; any missing key
     * stays null.
     */
    public static class DataBean {
        private String fileKey;
        private String uploadToken;
        private String uploadUrl;

        public String getFileKey() {
            return fileKey;
        }

        public String getUploadToken() {
            return uploadToken;
        }

        public String getUploadUrl() {
            return uploadUrl;
        }
    }
}
