/*
 * Pairs a device UDN with an int error code; errorCode is 0 until set.
 */
package com.lanrazo.framework.hardware.bean;

public class RenameRendererBean {
    private int errorCode;

    private String udn;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getUdn() {
        return udn;
    }

    public void setUdn(String udn) {
        this.udn = udn;
    }


}
