/*
 * A serializable pair of strings, Device and Name, that forms one entry of OutputChannel's channel
 * list.
 */
package com.lanrazo.framework.hardware.bean;

import java.io.Serializable;

public class ChannelInfo implements Serializable{

    private String Device;
    private String Name;

    public String getDevice() {
        return Device;
    }
    public void setDevice(String device) {
        Device = device;
    }
    public String getName() {
        return Name;
    }
    public void setName(String name) {
        Name = name;
    }



}
