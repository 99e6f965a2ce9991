package com.tuya.smart.activator.core.usecase.bean;

/**
 * The device a bind by uuid created (cloud answer).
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
