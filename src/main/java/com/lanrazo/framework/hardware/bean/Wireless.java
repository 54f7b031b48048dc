/*
 * Groups a WirelessInfo list for one device UDN with an int count and a current-use string.
 */
package com.lanrazo.framework.hardware.bean;

import java.util.List;

public class Wireless {

    private List<WirelessInfo> wirelessInfo;

    private String udnStr;

    /**
     * An int kept apart from the list. Nothing keeps it equal to the list's size, and it is 0
     * until set.
     */
    private int Number;

    private String CurrentUse;

    public String getCurrentUse() {
        return CurrentUse;
    }

    public void setCurrentUse(String currentUse) {
        CurrentUse = currentUse;
    }

    public String getUdnStr() {
        return udnStr;
    }

    public void setUdnStr(String udnStr) {
        this.udnStr = udnStr;
    }

    public int getNumber() {
        return Number;
    }

    public void setNumber(int number) {
        Number = number;
    }

    public List<WirelessInfo> getWirelessInfo() {
        return wirelessInfo;
    }

    public void setWirelessInfo(List<WirelessInfo> wirelessInfo) {
        this.wirelessInfo = wirelessInfo;
    }


}
