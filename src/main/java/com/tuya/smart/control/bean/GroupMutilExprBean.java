package com.tuya.smart.control.bean;

/**
 * A saved multi-control group (the cloud's answer, kept as the model receives it).
 */
public class GroupMutilExprBean {
    public long id;
    public String devId;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
}
