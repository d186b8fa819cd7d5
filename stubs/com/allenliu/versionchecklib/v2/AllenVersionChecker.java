package com.allenliu.versionchecklib.v2;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;

/**
 * Stand-in for the version-check library, which no registry serves: only the members VersionUtil
 * calls. DownloadBuilder does the work.
 */
public class AllenVersionChecker {

    private static AllenVersionChecker sInstance;

    public static AllenVersionChecker getInstance() {
        if (sInstance == null) {
            sInstance = new AllenVersionChecker();
        }
        return sInstance;
    }

    public DownloadBuilder downloadOnly(UIData uiData) {
        return new DownloadBuilder(uiData);
    }
}
