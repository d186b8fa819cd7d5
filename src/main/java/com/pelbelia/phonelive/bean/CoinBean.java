/*
 * Plain holder for one row of four string fields, id, coin, money and give, with getters and
 * setters. It does no checking or conversion, so amounts stay as the text they arrived as.
 */
package com.pelbelia.phonelive.bean;

public class CoinBean {

    private String id;
    private String coin;
    private String money;
    private String give;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getGive() {
        return give;
    }

    public void setGive(String give) {
        this.give = give;
    }

}
