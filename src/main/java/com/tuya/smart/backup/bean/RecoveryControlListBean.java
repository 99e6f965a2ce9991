/*
 * Holds five strings describing one entry, devIcon, devId, devName, dpCode and dpName, each with a
 * plain getter and setter.
 */
package com.tuya.smart.backup.bean;

public class RecoveryControlListBean {
    public String devIcon;
    /**
     * Every field is null until set, and no setter rejects null or empty strings.
     */
    public String devId;
    public String devName;
    public String dpCode;
    public String dpName;

    public String getDevIcon() {
        return devIcon;
    }

    public String getDevId() {
        return devId;
    }

    public String getDevName() {
        return devName;
    }

    public String getDpCode() {
        return dpCode;
    }

    public String getDpName() {
        return dpName;
    }

    public void setDevIcon(String devIcon) {
        this.devIcon = devIcon;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public void setDpCode(String dpCode) {
        this.dpCode = dpCode;
    }

    public void setDpName(String dpName) {
        this.dpName = dpName;
    }
}
