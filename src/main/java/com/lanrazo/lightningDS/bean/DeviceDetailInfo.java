/*
 * Holds detail settings for one device: name, passcode flag, operating mode, addresses, delay,
 * output channel, DSD and volume flags, and brand, model, serial and version strings. It declares
 * no accessors.
 */
package com.lanrazo.lightningDS.bean;

public class DeviceDetailInfo extends Base {
    /**
     * The two operating modes the mode field can take.
     */
    enum OperatingMode{
        OpenHome,
        LegacyUpnpAv,
    }
    private String deviceName = null;
    /**
     * A boxed Boolean that stays null until it is known, unlike dacDelay and the primitive flags
     * below, which start as true.
     */
    private Boolean passcode = null;
    private OperatingMode operatingMode = null;
    private String ip = null;
    private String wireLess = null;
    private Boolean dacDelay =true;
    private int delay=0;
    private String outputChannel = null;
    private boolean nativeDSD = true;
    private boolean appControlVolume = true;
    private String brand = null;
    private String model = null;
    private String serialNum = null;
    private String coreVersion = null;
    private String wifiVersion = null;
    private String mainVersion = null;
    private String ethernetAdress = null;
    private String wlanAddress = null;
    private String version = null;
}
