/*
 * Records whether volume control is on for a device UDN; the boolean is false until set.
 */
package com.lanrazo.framework.hardware.bean;

public class VoiceControl {

    private boolean VolumeControl;

    private String udn;

    public boolean isVolumeControl() {
        return VolumeControl;
    }

    public void setVolumeControl(boolean volumeControl) {
        VolumeControl = volumeControl;
    }

    public String getUdn() {
        return udn;
    }

    public void setUdn(String udn) {
        this.udn = udn;
    }


}
