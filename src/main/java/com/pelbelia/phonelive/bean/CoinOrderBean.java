/*
 * One coin order, parsed by CoinOrderActivity from the server's JSON. It has five string fields
 * whose names follow the answer's keys, including the snake-case order_id and type_name, with
 * plain getters and setters and no validation.
 */
package com.pelbelia.phonelive.bean;

public class CoinOrderBean {

    private String content;
    private String money;
    private String order_id;
    private String type_name;
    private String avatar;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

}
