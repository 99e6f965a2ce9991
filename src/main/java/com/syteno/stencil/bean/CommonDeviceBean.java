package com.syteno.stencil.bean;

/**
 * The cloud's answer to binding a device by its uuid: the new device's id.
 */
public class CommonDeviceBean {
    private String devId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
