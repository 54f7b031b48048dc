/*
 * A plain holder for one device's IP settings, all stored as strings: the UDN in undStr, plus
 * DHCP, DNS, gateway, address and netmask. Nothing here validates or parses them, so an empty or
 * malformed address is kept exactly as given.
 */
package com.lanrazo.framework.hardware.bean;

public class IPAddress {

    private String undStr;

    /**
     * DHCP is a string, not a boolean, so its on or off form is whatever the setter receives.
     */
    private String DHCP;

    private String DNS;

    private String Gateway;

    private String IpAddress;

    private String Netmask;

    public String getUndStr() {
        return undStr;
    }

    public void setUndStr(String undStr) {
        this.undStr = undStr;
    }

    public String getDHCP() {
        return DHCP;
    }

    public void setDHCP(String dHCP) {
        DHCP = dHCP;
    }

    public String getDNS() {
        return DNS;
    }

    public void setDNS(String dNS) {
        DNS = dNS;
    }

    public String getGateway() {
        return Gateway;
    }

    public void setGateway(String gateway) {
        Gateway = gateway;
    }

    public String getIpAddress() {
        return IpAddress;
    }

    public void setIpAddress(String ipAddress) {
        IpAddress = ipAddress;
    }

    public String getNetmask() {
        return Netmask;
    }

    public void setNetmask(String netmask) {
        Netmask = netmask;
    }


}
