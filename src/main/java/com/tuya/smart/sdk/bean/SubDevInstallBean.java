/*
 * Holds a sub-device's install code, MAC and manufaturer_info as public fields with plain getters
 * and setters; nothing is checked, so any value, including null, is stored as given.
 */
package com.tuya.smart.sdk.bean;

public class SubDevInstallBean {

    public String installcode;
    public String mac;
    public String manufaturer_info;

    public String getInstallcode() {
        return installcode;
    }

    public void setInstallcode(String installcode) {
        this.installcode = installcode;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getManufaturer_info() {
        return manufaturer_info;
    }

    public void setManufaturer_info(String manufaturer_info) {
        this.manufaturer_info = manufaturer_info;
    }
}
