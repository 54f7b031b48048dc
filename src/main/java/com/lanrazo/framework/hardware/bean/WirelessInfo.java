/*
 * Describes one wireless network entry on top of Base: essid, quality, an encryption switch and an
 * encryption type, all stored as strings. ENCRYPTION_OFF and ENCRYPTION_ON give the off and on
 * strings for the encryption field.
 */
package com.lanrazo.framework.hardware.bean;

import com.lanrazo.lightningDS.bean.Base;

public class WirelessInfo  extends Base{

    /**
     * Fixes the serial version used by Java serialization for this class.
     */
    private static final long serialVersionUID = 1L;

    /** 加密开关关 */
    public static final String ENCRYPTION_OFF = "off";

    /** 加密开关开 */
    public static final String ENCRYPTION_ON = "on";


    private String encryption;

    private String quality;

    private String essid;

    /**
     * Separate from the on/off encryption field and, like the other fields, stored without checks.
     */
    private String encryp_type;

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getEncryption() {
        return encryption;
    }

    public void setEncryption(String encryption) {
        this.encryption = encryption;
    }

    public String getEssid() {
        return essid;
    }

    public void setEssid(String essid) {
        this.essid = essid;
    }

    public String getEncryp_type() {
        return encryp_type;
    }

    public void setEncryp_type(String encryp_type) {
        this.encryp_type = encryp_type;
    }

}
