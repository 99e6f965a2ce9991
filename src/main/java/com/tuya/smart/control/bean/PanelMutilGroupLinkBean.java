package com.tuya.smart.control.bean;

/**
 * The multi-control groups a switch belongs to (the cloud's answer, kept as the model receives it).
 */
public class PanelMutilGroupLinkBean {
    public long id;
    public String devId;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
}
