package com.tuya.smart.login.base.bean;

/**
 * 主题色: body of coli.aiot.theme.get, the app theme colour as a colour string.
 */
public class ThemeColorBean {

    public String color;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
