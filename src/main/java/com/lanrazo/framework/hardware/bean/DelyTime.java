package com.lanrazo.framework.hardware.bean;

/**
 * Channel switch waiting time of one device. WaitingTime is kept as the reply's string ("0", "1",
 * ...), with no unit conversion.
 */
public class DelyTime {

    private String udn;

    private String WaitingTime;

    public void setUdn(String udn) {
        this.udn = udn;
    }

    public String getWaitingTime() {
        return WaitingTime;
    }

    public void setWaitingTime(String waitingTime) {
        WaitingTime = waitingTime;
    }


}
