/*
 * Wraps the device list of one response. Each DeviceInfo holds an id, two names and an icon URL as
 * plain strings with getters and setters, and nothing is validated.
 */
package com.tuya.smart.control.bean;

import java.util.List;

/**
 * The devices that are controlled together with a device (the linkage's multi-control list).
 */
public class DeviceSyncControlBean {
    /**
     * Null until set, so callers must check it before iterating.
     */
    public List<DeviceInfo> devices;

    public List<DeviceInfo> getDevices() { return devices; }
    public void setDevices(List<DeviceInfo> devices) { this.devices = devices; }

    public static class DeviceInfo {
        public String devId;
        public String name;
        public String devName;
        public String iconUrl;

        public String getDevId() { return devId; }
        public void setDevId(String devId) { this.devId = devId; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getDevName() { return devName; }
        public void setDevName(String devName) { this.devName = devName; }
        public String getIconUrl() { return iconUrl; }
        public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    }
}
