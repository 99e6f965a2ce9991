package com.tuya.smart.homepage.view.bean;

/**
 * What the device list needs to know about the current home: list style and admin rights.
 */
public class HomeProperty {
    private Style style = Style.TYPE_FEW;
    private boolean admin;

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }
}
