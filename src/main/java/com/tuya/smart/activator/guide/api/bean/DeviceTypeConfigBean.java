package com.tuya.smart.activator.guide.api.bean;

/** A product's own words for the Wi-Fi step (title and hint), when its category gives them. */
public class DeviceTypeConfigBean {
    private String wifiTitle;
    private String wifiContent;

    public String getWifiTitle() {
        return wifiTitle;
    }

    public void setWifiTitle(String wifiTitle) {
        this.wifiTitle = wifiTitle;
    }

    public String getWifiContent() {
        return wifiContent;
    }

    public void setWifiContent(String wifiContent) {
        this.wifiContent = wifiContent;
    }
}
