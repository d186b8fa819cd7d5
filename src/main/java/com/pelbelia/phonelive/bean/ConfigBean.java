/*
 * Server config, parsed by HttpUtil.getConfig from the first info element and then cached in
 * AppConfig for the rest of the process. The snake-case names follow the answer's keys so that
 * fastjson can fill them. The apk fields drive MainActivity's update check, while name_coin and
 * name_votes back AppConfig's coin and votes names.
 */
package com.pelbelia.phonelive.bean;

public class ConfigBean {

    private String apk_ver;
    private String apk_des;
    private String apk_url;
    /**
     * Held as an int, so it is zero when the answer leaves it out.
     */
    private int force_update;
    private String name_coin;
    private String name_votes;
    private String onLineName;
    private String delegateName;

    public String getApk_ver() {
        return apk_ver;
    }

    public void setApk_ver(String apk_ver) {
        this.apk_ver = apk_ver;
    }

    public String getApk_des() {
        return apk_des;
    }

    public void setApk_des(String apk_des) {
        this.apk_des = apk_des;
    }

    public String getApk_url() {
        return apk_url;
    }

    public void setApk_url(String apk_url) {
        this.apk_url = apk_url;
    }

    public int getForce_update() {
        return force_update;
    }

    public void setForce_update(int force_update) {
        this.force_update = force_update;
    }

    public String getName_coin() {
        return name_coin;
    }

    public void setName_coin(String name_coin) {
        this.name_coin = name_coin;
    }

    public String getName_votes() {
        return name_votes;
    }

    public void setName_votes(String name_votes) {
        this.name_votes = name_votes;
    }

    public String getOnLineName() {
        return onLineName;
    }

    public void setOnLineName(String onLineName) {
        this.onLineName = onLineName;
    }

    public String getDelegateName() {
        return delegateName;
    }

    public void setDelegateName(String delegateName) {
        this.delegateName = delegateName;
    }

}
