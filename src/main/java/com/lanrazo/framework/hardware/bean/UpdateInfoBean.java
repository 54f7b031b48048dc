package com.lanrazo.framework.hardware.bean;

/**
 * Firmware update state of one device, posted on the EventBus after each update info reply.
 * Progress and Version are kept as the reply's strings (for example "100%") and stay null when the
 * reply leaves them out. errorCode is 0 until set.
 */
public class UpdateInfoBean {

    /**
     * The device UDN (the name follows IPAddress.undStr).
     */
    private String undStr;

    private String Progress;

    private String Version;

    private int errorCode;

    public void setUndStr(String undStr) {
        this.undStr = undStr;
    }

    public String getProgress() {
        return Progress;
    }

    public void setProgress(String progress) {
        Progress = progress;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }


}
