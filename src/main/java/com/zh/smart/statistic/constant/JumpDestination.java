/*
 * Lists page-jump targets. Each constant carries a fixed page name, such as "wifi_page", that
 * getDesc returns.
 */
package com.zh.smart.statistic.constant;

/**
 * 页面跳转目的
 */
public enum JumpDestination {

    WIFI("wifi_page"),
    DEV_PANEL("dev_panel_page"),
    QRCODE("qrcode_page");

    public final String description;

    JumpDestination(String description) {
        this.description = description;
    }

    public String getDesc() {
        return description;
    }
}
