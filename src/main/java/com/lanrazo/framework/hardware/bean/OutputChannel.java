/*
 * A serializable description of a device's output channels. It holds the UDN, the current channel,
 * a channel count kept as a string, and a list of ChannelInfo entries.
 */
package com.lanrazo.framework.hardware.bean;

import java.io.Serializable;
import java.util.List;

public class OutputChannel implements Serializable{

    private String CurrentChannel;
    private String ChannelNum;

    private String udn;
    private List<ChannelInfo> channelInfoList;

    public String getChannelNum() {
        return ChannelNum;
    }
    public void setChannelNum(String channelNum) {
        ChannelNum = channelNum;
    }
    public String getCurrentChannel() {
        return CurrentChannel;
    }
    public void setCurrentChannel(String currentChannel) {
        CurrentChannel = currentChannel;
    }

    /**
     * Only the list accessors are synchronized, so a list swapped in by one thread is seen by
     * another. The list itself is returned as is, not copied.
     */
    public synchronized List<ChannelInfo> getChannelInfoList() {
        return channelInfoList;
    }

    public synchronized void setChannelInfoList(List<ChannelInfo> channelInfoList) {
        this.channelInfoList = channelInfoList;
    }

    public String getUdn() {
        return udn;
    }

    public void setUdn(String udn) {
        this.udn = udn;
    }

}
