/*
 * Mutable holder for a name, a device name, a device ID and a checked flag. The fields are public,
 * so the accessors are optional and add no checks.
 */
package com.tuya.smart.xhzj.device.fix.bean.event;

public class FixRoomDeviceEventBean {
    public String name;
    public String devName;
    public String devID;
    /**
     * The flag is read through isCheck() and changed through setCheck.
     */
    public boolean isCheck;

    /**
     * Each argument is stored exactly as given, without null checks.
     */
    public FixRoomDeviceEventBean(String name, String devName, String devID, boolean isCheck) {
        this.isCheck = isCheck;
        this.name = name;
        this.devName = devName;
        this.devID = devID;
    }

    public String getDevID() {

        return devID;
    }

    public String getDevName() {
        return devName;
    }

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setDevID(String devID) {
        this.devID = devID;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public void setName(String name) {
        this.name = name;
    }
}
