/*
 * Logs at error level, under the fixed tag phonelive unless a tag is passed.
 */
package com.pelbelia.phonelive.utils;

import android.util.Log;

public class L {

    private static final String TAG = "phonelive";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
