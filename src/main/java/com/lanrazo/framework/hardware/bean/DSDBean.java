/*
 * Holds the three strings that HardwareManager.setDSDNativeStatusWithBean sends, in this order:
 * device UDN, DSD native status and sample format.
 */
package com.lanrazo.framework.hardware.bean;

public class DSDBean {

    private String strUDN;

    /**
     * Kept as text and passed through unchanged; nothing here checks its value.
     */
    private String DsdNativeStatus;

    private String SampleFormat;

    public String getStrUDN() {
        return strUDN;
    }
    
    public void setStrUDN(String strUDN) {
        this.strUDN = strUDN;
    }

    public String getDsdNativeStatus() {
        return DsdNativeStatus;
    }

    public void setDsdNativeStatus(String dsdNativeStatus) {
        DsdNativeStatus = dsdNativeStatus;
    }

    public String getSampleFormat() {
        return SampleFormat;
    }

    public void setSampleFormat(String sampleFormat) {
        SampleFormat = sampleFormat;
    }

    


}
