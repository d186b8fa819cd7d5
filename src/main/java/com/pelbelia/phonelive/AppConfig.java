/*
 * Keeps one shared AppConfig per process, created on the first getInstance call. The uid and token
 * are read from string resources through AppContext.sInstance, so the application's onCreate must
 * already have run. The server config stays null until HttpUtil.getConfig stores it with
 * setConfig.
 */
package com.pelbelia.phonelive;

import android.content.pm.PackageManager;

import com.pelbelia.phonelive.bean.ConfigBean;
import com.pelbelia.phonelive.bean.UserBean;

/**
 * The signed-in user (uid and token are settings: sign-in is outside this code) and the server's
 * config once it is loaded.
 */
public class AppConfig {

    private static AppConfig sInstance;
    private ConfigBean mConfig;
    private UserBean mUserBean;

    public static AppConfig getInstance() {
        if (sInstance == null) {
            sInstance = new AppConfig();
        }
        return sInstance;
    }

    public String getUid() {
        return AppContext.sInstance.getString(R.string.setting_uid);
    }

    public String getToken() {
        return AppContext.sInstance.getString(R.string.setting_token);
    }

    public ConfigBean getConfig() {
        return mConfig;
    }

    public void setConfig(ConfigBean config) {
        mConfig = config;
    }

    /**
     * Both name getters read mConfig without a check, so they need the config to be loaded first.
     */
    public String getCoinName() {
        return mConfig.getName_coin();
    }

    public String getVotesName() {
        return mConfig.getName_votes();
    }

    /**
     * Built lazily with only the id filled in from the uid setting; the same object is returned on
     * every later call.
     */
    public UserBean getUserBean() {
        if (mUserBean == null) {
            mUserBean = new UserBean();
            mUserBean.setId(getUid());
        }
        return mUserBean;
    }

    public static boolean isAppExist(String packageName) {
        try {
            AppContext.sInstance.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
