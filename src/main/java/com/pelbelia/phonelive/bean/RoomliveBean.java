/*
 * Wraps a single LiveBean under hotInfo, which stays null until setHotInfo runs.
 */
package com.pelbelia.phonelive.bean;

public class RoomliveBean {

    private LiveBean hotInfo;


    public LiveBean getHotInfo() {
        return hotInfo;
    }

    public void setHotInfo(LiveBean hotInfo) {
        this.hotInfo = hotInfo;
    }


}
