package com.tuya.smart.control.bean;

/**
 * A device linked to (or linkable with) a switch: relate = already in the link; parentId = the
 * link's main device.
 */
public class DevLinkBean {
    public String devId;
    public boolean relate;
    public String parentId;

    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public boolean isRelate() { return relate; }
    public void setRelate(boolean relate) { this.relate = relate; }
    public String getParentId() { return parentId; }
    public void setParentId(String parentId) { this.parentId = parentId; }
}
