package com.tuya.smart.control.bean;

/**
 * A device of the home that can join a multi-control link (the cloud's list).
 */
public class PanelLinkageDeviceBean {
    public String devId;

    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
}
