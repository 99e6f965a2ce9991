package com.tuya.smart.camera.uiview.bean;

/**
 * A third-party platform that can control devices: its name, icon, page and the bit of the device
 * attribute that says a device works with it.
 */
public class ThirdControlBean {
    private String name;
    private String icon;
    private String url;
    private int attributeSign;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getAttributeSign() {
        return attributeSign;
    }

    public void setAttributeSign(int attributeSign) {
        this.attributeSign = attributeSign;
    }
}
