/*
 * Plain holder that pairs a data point's id, kept as a string, with its name; nothing is checked.
 */
package com.tuya.smart.control.bean;

/**
 * A data point's custom name.
 */
public class DeviceDpInfoBean {
    public String dpId;
    public String name;

    public String getDpId() { return dpId; }
    public void setDpId(String dpId) { this.dpId = dpId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
