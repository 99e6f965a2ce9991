package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * A colour page; its result is a ContentTypeLightBackBean.
 */
public class ContentTypeLightBean extends AbsContentTypeViewBean {
    private String color;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
