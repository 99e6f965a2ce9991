package com.tuya.smart.scene.base.bean;

/**
 * One guide banner of the scene page: its picture and where it leads.
 */
public class BannerLeadBean {
    public String icon;
    public String url;
    public String title;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
