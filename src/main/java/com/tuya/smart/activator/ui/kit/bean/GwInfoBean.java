package com.tuya.smart.activator.ui.kit.bean;

/**
 * A Zigbee gateway found on the phone's network: its id.
 */
public class GwInfoBean {
    private String gwId;

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }
}
