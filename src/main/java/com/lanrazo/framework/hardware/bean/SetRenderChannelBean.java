/*
 * Holds a device UDN and an int error code for a render channel result; the code is 0 until set.
 */
package com.lanrazo.framework.hardware.bean;

public class SetRenderChannelBean {

    private String udn;

    private int errorCode;

    public String getUdn() {
        return udn;
    }

    public void setUdn(String udn) {
        this.udn = udn;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }



}
