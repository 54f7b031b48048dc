package com.lanrazo.framework.hardware.bean;

/**
 * One network interface of a device, read from an interface element of the interface list XML.
 * type is "wired" or "wireless" (see NetInterface); name is the interface name compared with
 * NetInterface.getCurrentUse(). Both are null until set.
 */
public class InterfaceInfo {

    private String type;

    private String name;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


}
