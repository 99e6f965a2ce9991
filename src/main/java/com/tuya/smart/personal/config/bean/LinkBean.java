package com.tuya.smart.personal.config.bean;

/** A menu link and whether the entry is shown. */
public class LinkBean {
    private boolean show;
    private String link;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

}
