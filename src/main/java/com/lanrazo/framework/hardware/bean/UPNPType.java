package com.lanrazo.framework.hardware.bean;

/**
 * UPnP type reported by a renderer (the reply's UpnpType), for example "OpenHome". Null until set.
 */
public class UPNPType {

    private String UpnpType;

    public String getType() {
        return UpnpType;
    }

    public void setType(String type) {
        UpnpType = type;
    }


}
