package com.tuya.smart.control.bean;

/**
 * A switch's bound devices and the data points linked by default (the cloud's answer, kept as the model receives it).
 */
public class MenuSwitchDetailBean {
    public long id;
    public String devId;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
}
