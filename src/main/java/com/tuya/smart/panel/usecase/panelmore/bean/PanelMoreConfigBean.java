package com.tuya.smart.panel.usecase.panelmore.bean;

/**
 * One entry of configList.json's "deviceDetail" array: the "more" page item's type (a
 * PanelMoreConfigTag tag), an H5 entry's title and url, a blank area's height; order is its place.
 */
public class PanelMoreConfigBean {
    public String type;
    public String title;
    public String url;
    public Integer height;
    public float order;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public float getOrder() {
        return order;
    }

    public void setOrder(float order) {
        this.order = order;
    }
}
