/*
 * Adds a device UDN and a progress text to NormalResultBean. ProgressInfo starts as an empty
 * string, so the getter returns an empty string instead of null until a value is set.
 */
package com.lanrazo.framework.hardware.bean;

import com.lanrazo.lightningDS.bean.NormalResultBean;

public class LanrazoServerProgress extends NormalResultBean{

    private String strUDN;

    private String ProgressInfo = new String();


    public String getStrUDN() {
        return strUDN;
    }

    public void setStrUDN(String strUDN) {
        this.strUDN = strUDN;
    }

    public String getProgressInfo() {
        return ProgressInfo;
    }

    public void setProgressInfo(String progressInfo) {
        ProgressInfo = progressInfo;
    }


}
