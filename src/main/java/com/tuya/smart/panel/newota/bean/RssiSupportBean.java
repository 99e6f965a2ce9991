package com.tuya.smart.panel.newota.bean;

/**
 * Whether the Wi-Fi signal is checked before an upgrade, and the weakest signal (dBm) accepted
 * without a warning ("tuya.m.device.upgrade.rssi.info.query").
 */
public class RssiSupportBean {
    public boolean supported;
    public int value;

    public boolean isSupported() {
        return supported;
    }

    public void setSupported(boolean supported) {
        this.supported = supported;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
