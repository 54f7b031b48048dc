/*
 * Holds ten string fields for one device: DEVICE_UDN, MFG, TYPE, SN, CORE, WIFI, MAIN, FW, MAC0
 * and MAC1. No field has a default, so any field not yet set reads as null. Nothing here validates
 * or formats the values; each is stored and returned exactly as the setter received it.
 */
package com.lanrazo.framework.hardware.bean;

public class RendererInfo {

    /**
     * The only field that ties the other nine values to a particular device.
     */
    private String DEVICE_UDN;

    private String MFG;

    private String TYPE;
    
    private String SN;

    private String CORE;

    private String WIFI;

    private String MAIN;

    private String FW;

    /**
     * MAC0 and MAC1 are separate, independent fields; nothing here links either one to a
     * particular interface.
     */
    private String MAC0;

    private String MAC1;

    public String getDEVICE_UDN() {
        return DEVICE_UDN;
    }

    public void setDEVICE_UDN(String dEVICE_UDN) {
        DEVICE_UDN = dEVICE_UDN;
    }

    public String getMFG() {
        return MFG;
    }

    public void setMFG(String mFG) {
        MFG = mFG;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String tYPE) {
        TYPE = tYPE;
    }

    public String getSN() {
        return SN;
    }

    public void setSN(String sN) {
        SN = sN;
    }

    public String getCORE() {
        return CORE;
    }

    public void setCORE(String cORE) {
        CORE = cORE;
    }

    public String getWIFI() {
        return WIFI;
    }

    public void setWIFI(String wIFI) {
        WIFI = wIFI;
    }

    public String getMAIN() {
        return MAIN;
    }

    public void setMAIN(String mAIN) {
        MAIN = mAIN;
    }

    public String getFW() {
        return FW;
    }

    public void setFW(String fW) {
        FW = fW;
    }

    public String getMAC0() {
        return MAC0;
    }

    public void setMAC0(String mAC0) {
        MAC0 = mAC0;
    }

    public String getMAC1() {
        return MAC1;
    }

    public void setMAC1(String mAC1) {
        MAC1 = mAC1;
    }

}
