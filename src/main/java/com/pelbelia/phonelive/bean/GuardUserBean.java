/*
 * One guard row, built by GuardListActivity with fastjson from an info element. sex is an int that
 * defaults to 0 when missing, and contribute stays as the text the server sent. It has only
 * getters and setters.
 */
package com.pelbelia.phonelive.bean;

public class GuardUserBean {

    private String userNiceName;
    private int sex;
    private String avatarThumb;
    private String contribute;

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

    public String getContribute() {
        return contribute;
    }

    public void setContribute(String contribute) {
        this.contribute = contribute;
    }

}
