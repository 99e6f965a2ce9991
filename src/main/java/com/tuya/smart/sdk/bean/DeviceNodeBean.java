package com.tuya.smart.sdk.bean;

/**
 * Where a device sits on a Matter fabric: its fabric id and node id, and whether this app's node may control
 * it (control false: its access list does not name this node yet).
 */
public class DeviceNodeBean {
    public String devId;
    public long fabricId;
    public long nodeId;
    public boolean control;

    @Override
    public String toString() {
        return "DeviceNodeBean{devId=" + devId + ", fabricId=" + fabricId + ", nodeId=" + nodeId + ", control=" + control + "}";
    }
}
