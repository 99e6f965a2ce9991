/*
 * Holds the Wi-Fi list from a device reply, exposed through a plain getter and setter over a
 * public field.
 */
package com.tuya.smart.config.bean;

import com.tuya.smart.home.sdk.bean.WiFiInfoBean;

import java.util.List;

public class ApResultWifiBean {

    /**
     * wifiList
     */
    public List<WiFiInfoBean> wifi_list;

    public List<WiFiInfoBean> getWifi_list() {
        return wifi_list;
    }

    public void setWifi_list(List<WiFiInfoBean> wifi_list) {
        this.wifi_list = wifi_list;
    }
}
