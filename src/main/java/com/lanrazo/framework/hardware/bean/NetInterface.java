/*
 * Describes a device's network interfaces. It holds the device UDN, the interface in current use,
 * an interface count kept as a string, and a list of InterfaceInfo entries. NETWORK_TYPE_WIRED and
 * NETWORK_TYPE_WIRELESS supply the two type strings.
 */
package com.lanrazo.framework.hardware.bean;

import java.util.List;

public class NetInterface {

    public static final String NETWORK_TYPE_WIRED = "wired";

    public static final String NETWORK_TYPE_WIRELESS = "wireless";

    private String DEVICE_UDN;

    private String CurrentUse;

    /**
     * Stored apart from interfaceInfoList, and nothing here checks it against the list's size.
     */
    private String InterfaceNum;

    private List<InterfaceInfo> interfaceInfoList;

    public String getCurrentUse() {
        return CurrentUse;
    }

    public void setCurrentUse(String currentUse) {
        CurrentUse = currentUse;
    }

    public String getDEVICE_UDN() {
        return DEVICE_UDN;
    }

    public void setDEVICE_UDN(String dEVICE_UDN) {
        DEVICE_UDN = dEVICE_UDN;
    }

    public String getInterfaceNum() {
        return InterfaceNum;
    }

    public void setInterfaceNum(String interfaceNum) {
        InterfaceNum = interfaceNum;
    }

    public List<InterfaceInfo> getInterfaceInfoList() {
        return interfaceInfoList;
    }

    public void setInterfaceInfoList(List<InterfaceInfo> interfaceInfoList) {
        this.interfaceInfoList = interfaceInfoList;
    }



}
