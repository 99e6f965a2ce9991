package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * What one page of a bottom sheet shows.
 */
public abstract class AbsContentTypeViewBean {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
