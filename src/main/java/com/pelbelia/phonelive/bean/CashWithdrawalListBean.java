/*
 * Holds one withdrawal record with addtime and money as strings and status as an int. Nothing is
 * checked, so unset fields stay null or 0.
 */
package com.pelbelia.phonelive.bean;

public class CashWithdrawalListBean {

    private String addtime;
    private String money;
    private int status;

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getMoney() {
        return money;
    }

    public int getStatus() {
        return status;
    }
}
