/*
 * User data with string fields. AppConfig fills only the id from the uid setting, and
 * ChatRoomActivity sends the whole bean as JSON and shows its nickname.
 */
package com.pelbelia.phonelive.bean;

public class UserBean {

    private String id;
    private String userNiceName;
    private String coin;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserNiceName() {
        return userNiceName;
    }

    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

}
