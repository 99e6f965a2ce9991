/*
 * Mutable holder for one device entry: devId, a separate thirdDevId, a display name and an icon
 * string. It has no logic and no validation.
 */
package com.tuya.smart.family.bean;

public class SpecialDeviceBean {

    public String devId;
    public String thirdDevId;
    public String name;
    public String icon;



    public String getDevId() {
        return devId;
    }

    public String getThirdDevId() {
        return thirdDevId;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setThirdDevId(String thirdDevId) {
        this.thirdDevId = thirdDevId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

}
