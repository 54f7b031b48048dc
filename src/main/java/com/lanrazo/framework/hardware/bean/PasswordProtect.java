/*
 * Carries a device's protect value and password as strings, plus its UDN. HardwareManager fills it
 * from a blocking read and sends all three fields back when setting protection.
 */
package com.lanrazo.framework.hardware.bean;

public class PasswordProtect {
    private String Protect;
    private String ProtectPassword;
    private String udn;

    public String getUdn() {
        return udn;
    }

    public void setUdn(String udn) {
        this.udn = udn;
    }

    public String getProtecte() {
        return Protect;
    }

    public void setProtecte(String protecte) {
        Protect = protecte;
    }

    public String getProtectePassword() {
        return ProtectPassword;
    }

    public void setProtectePassword(String protectePassword) {
        ProtectPassword = protectePassword;
    }

    

}
