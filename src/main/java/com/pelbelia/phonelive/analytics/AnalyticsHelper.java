/*
 * Persists analytics values in one private SharedPreferences file named after this class's fully
 * qualified name, pairing each key with a getter and a saver, and reads the device id behind a
 * permission check. Every write goes through SharedPreferencesCompat's apply, so later reads see
 * the new value at once while the disk write finishes in the background. Getters fall back to
 * fixed defaults when a key is absent, and getAppId creates and stores a random identifier on
 * first use.
 */
package com.pelbelia.phonelive.analytics;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.SharedPreferencesCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

public class AnalyticsHelper {


    /**
     * These strings are the names stored on disk, so renaming one leaves values already saved
     * under the old name unreadable through this class.
     */
    private static final String KEY_IS_REGISTER = "KEY_IS_REGISTER";
    private static final String KEY_IS_MATCH = "key_is_match";
    private static final String KEY_IP = "keyIP";
    private static final String KEY_SAVE_COUNT = "saveCount";
    private static final String KEY_NUM = "keyNum";
    private static final String KEY_TIME = "keyTime";
    private static final String KEY_USED = "keyUsed";
    private static final String KEY_APP_UNIQUE_ID = "appUniqueID";

    /**
     * Every accessor reopens the same named file, so any Context from the same app reaches the
     * same stored values.
     */
    private static SharedPreferences getAnalyticsPreferences(Context context) {
        return context.getSharedPreferences(AnalyticsHelper.class.getName(),
                Context.MODE_PRIVATE);
    }

    public static String getIP(Context context) {
        return getAnalyticsPreferences(context).getString(KEY_IP, "");
    }

    public static void saveMatch(Context context, boolean isMatch) {
        SharedPreferences sp = getAnalyticsPreferences(context);
        SharedPreferences.Editor editor = sp.edit().putBoolean(KEY_IS_MATCH, isMatch);
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    public static boolean getMatch(Context context) {
        return getAnalyticsPreferences(context).getBoolean(KEY_IS_MATCH, false);
    }

    public static void saveRegister(Context context, boolean isRegister) {
        SharedPreferences sp = getAnalyticsPreferences(context);
        SharedPreferences.Editor editor = sp.edit().putBoolean(KEY_IS_REGISTER, isRegister);
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    public static boolean getRegister(Context context) {
        return getAnalyticsPreferences(context).getBoolean(KEY_IS_REGISTER, false);
    }

    /**
     * Returns the ip argument unchanged, so a caller can store the value and use it in one
     * expression.
     */
    public static String saveIP(Context context, String ip) {
        SharedPreferences sp = getAnalyticsPreferences(context);
        SharedPreferences.Editor editor = sp.edit().putString(KEY_IP, ip);
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
        return ip;
    }

    public static int getSaveCount(Context context) {
        return getAnalyticsPreferences(context).getInt(KEY_SAVE_COUNT, 0);
    }

    /**
     * Stores the given value as is rather than incrementing it: passing 3 stores 3 whatever was
     * saved before, and 3 is returned.
     */
    public static int updateSaveCount(Context context, int count) {
        SharedPreferences sp = getAnalyticsPreferences(context);
        SharedPreferences.Editor editor = sp.edit().putInt(KEY_SAVE_COUNT, count);
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
        return count;
    }

    /**
     * The default here is 1, not 0, so a read before any saveUsed call yields 1.
     */
    public static int getUsed(Context context) {
        return getAnalyticsPreferences(context).getInt(KEY_USED, 1);
    }

    public static void saveUsed(Context context, int used) {
        SharedPreferences sp = getAnalyticsPreferences(context);
        SharedPreferences.Editor editor = sp.edit().putInt(KEY_USED, used);
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    public static int getNum(Context context) {
        return getAnalyticsPreferences(context).getInt(KEY_NUM, 0);
    }

    public static void saveNum(Context context, int num) {
        SharedPreferences sp = getAnalyticsPreferences(context);
        SharedPreferences.Editor editor = sp.edit().putInt(KEY_NUM, num);
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    public static int getTime(Context context) {
        return getAnalyticsPreferences(context).getInt(KEY_TIME, 0);
    }

    public static void saveTime(Context context, int value) {
        SharedPreferences sp = getAnalyticsPreferences(context);
        SharedPreferences.Editor editor = sp.edit().putInt(KEY_TIME, value);
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    /**
     * With a non-null context, the first call generates a random UUID, saves it and returns it,
     * and later calls return the saved one. TextUtils.isEmpty treats a stored empty string like a
     * missing key, so it is replaced too. With a null context, a new UUID is returned on every
     * call and nothing is stored, so two such calls give different ids.
     */
    public static String getAppId(Application context) {
        String appId;
        if (context != null) {
            final SharedPreferences sp = getAnalyticsPreferences(context);
            appId = sp.getString(KEY_APP_UNIQUE_ID, null);
            if (TextUtils.isEmpty(appId)) {
                appId = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = sp.edit().putString(KEY_APP_UNIQUE_ID, appId);
                SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
            }
        } else {
            appId = UUID.randomUUID().toString();
        }
        return appId;
    }

    /**
     * The telephony service is fetched before the permission check. When READ_PHONE_STATE is not
     * granted the result is an empty string, which callers in AnalyticsWork treat as a failure.
     */
    public static String getIMEI(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int hasPhonePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        if (hasPhonePermission == PackageManager.PERMISSION_GRANTED) {        //已授权
            return telephonyManager.getDeviceId();
        } else {
            return "";
        }
    }
}
