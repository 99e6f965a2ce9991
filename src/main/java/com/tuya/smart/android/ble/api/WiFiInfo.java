/*
 * Serializable holder for a Wi-Fi network's rssi, sec and ssid values, reachable through its
 * public fields or through plain getters and setters.
 */
package com.tuya.smart.android.ble.api;

import java.io.Serializable;

public class WiFiInfo implements Serializable {
    public int rssi;

    public int sec;

    public String ssid;

    public int getRssi() {
        return rssi;
    }

    public int getSec() {
        return sec;
    }

    public String getSsid() {
        return ssid;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setSec(int sec) {
        this.sec = sec;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
