package com.tuya.smart.xhzj_home_ui.bean;

/**
 * A community camera that cloud care can watch; choose marks the one picked in the list.
 */
public class CloudCareCameraBean {
    public String devId;
    public String name;
    public String address;
    public boolean choose;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
