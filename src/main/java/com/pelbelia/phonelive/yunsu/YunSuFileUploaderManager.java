/*
 * Configures the static FileUploader through one lazily created shared instance: initYunSu sets
 * the upload URL and a client config allowing ten concurrent requests.
 */
package com.pelbelia.phonelive.yunsu;

import com.chinanetcenter.wcs.android.ClientConfig;
import com.chinanetcenter.wcs.android.api.FileUploader;

public class YunSuFileUploaderManager {

    public static final String MGR_URL = "您的管理域名";
    public static final String PUT_URL = "您的上传域名";
    private static YunSuFileUploaderManager mInstance = null;

    /**
     * The second null check inside the class lock keeps two threads that both passed the first
     * check from each creating an instance.
     */
    public static YunSuFileUploaderManager getInstance() {
        if (mInstance == null) {
            synchronized (YunSuFileUploaderManager.class) {
                if (mInstance == null) {
                    mInstance = new YunSuFileUploaderManager();
                }
            }
        }
        return mInstance;
    }

    public void initYunSu(String putUrl) {
        // Both settings are static calls on FileUploader, so they are not tied to this instance.
        FileUploader.setUploadUrl(putUrl);
        ClientConfig config = new ClientConfig();
        //可选:配置最大并发请求数
        config.setMaxConcurrentRequest(10);
        FileUploader.setClientConfig(config);
    }

}
