package com.tuya.smart.camera.devicecontrol.bean;

/**
 * A camera's SD card capacity in KB: total, used and free ("0" total when there is no card).
 */
public class CameraSDInfoBean {
    private String totalSpace;
    private String usedSpace;
    private String freeSpace;

    public CameraSDInfoBean(String totalSpace, String usedSpace, String freeSpace) {
        this.totalSpace = totalSpace;
        this.usedSpace = usedSpace;
        this.freeSpace = freeSpace;
    }

    public String getTotalSpace() {
        return totalSpace;
    }

    public String getUsedSpace() {
        return usedSpace;
    }

    public String getFreeSpace() {
        return freeSpace;
    }
}
