package com.tuya.smart.panel.usecase.panelmore.bean;

import java.util.Map;

/**
 * A device's network details from the cloud ("tuya.m.device.get"): IP, MAC, signal strength and
 * extra meta (ICCID, NB rsrp, Zigbee channel).
 */
public class DevInfoBean {
    public String devId;
    public String ip;
    public Object mac;
    public Object devStrength;
    public Map<String, Object> meta;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public Object getMac() {
        return mac;
    }

    public void setMac(Object mac) {
        this.mac = mac;
    }

    public Object getDevStrength() {
        return devStrength;
    }

    public void setDevStrength(Object devStrength) {
        this.devStrength = devStrength;
    }

    public Map<String, Object> getMeta() {
        return meta;
    }

    public void setMeta(Map<String, Object> meta) {
        this.meta = meta;
    }
}
