/*
 * Holds a title and three int values. AnalyticsWork reads only is_used, view_num and stay_time and
 * copies them into AnalyticsHelper preferences; an int never set stays 0.
 */
package com.pelbelia.phonelive.bean;

public class AnalyticsInfoBean {

    private String title;
    /**
     * Saved under AnalyticsHelper's used key, whose own default is 1, so a stored 0 differs from
     * never having fetched a value.
     */
    private int is_used;
    private int view_num;
    private int stay_time;
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIs_used() {
        return is_used;
    }

    public void setIs_used(int is_used) {
        this.is_used = is_used;
    }

    public int getView_num() {
        return view_num;
    }

    public void setView_num(int view_num) {
        this.view_num = view_num;
    }

    public int getStay_time() {
        return stay_time;
    }

    public void setStay_time(int stay_time) {
        this.stay_time = stay_time;
    }


}
