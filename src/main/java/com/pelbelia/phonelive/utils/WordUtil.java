/*
 * Resolves a string resource through the app-wide AppContext instance.
 */
package com.pelbelia.phonelive.utils;

import com.pelbelia.phonelive.AppContext;

public class WordUtil {

    public static String getString(int res) {
        return AppContext.sInstance.getString(res);
    }
}
