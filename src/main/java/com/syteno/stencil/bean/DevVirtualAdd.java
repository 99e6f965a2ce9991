package com.syteno.stencil.bean;

/**
 * The cloud's answer to adding a virtual device of a product: the new device's id.
 */
public class DevVirtualAdd {
    private String devId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
