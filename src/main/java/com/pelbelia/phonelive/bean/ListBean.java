/*
 * One ranking row, built by RankActivity with fastjson from an info element of Home.rankList. sex
 * is an int that is 0 when absent, and totalCoinFormat is kept as the server's text. It has only
 * getters and setters.
 */
package com.pelbelia.phonelive.bean;

public class ListBean {

    private String userNiceName;
    private int sex;
    private String avatarThumb;
    private String totalCoinFormat;

    public String getUserNiceName() {
        return userNiceName;
    }

    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAvatarThumb() {
        return avatarThumb;
    }

    public void setAvatarThumb(String avatarThumb) {
        this.avatarThumb = avatarThumb;
    }

    public String getTotalCoinFormat() {
        return totalCoinFormat;
    }

    public void setTotalCoinFormat(String totalCoinFormat) {
        this.totalCoinFormat = totalCoinFormat;
    }

}
