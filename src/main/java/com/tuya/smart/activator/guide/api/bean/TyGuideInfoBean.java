/*
 * One type serves as both a single tip and a container of tips, because activatorLeadList holds
 * further TyGuideInfoBean items, so guides can nest. All fields are set and read through plain
 * getters and setters with no checks.
 */
package com.tuya.smart.activator.guide.api.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A pairing lead tip (title, text, picture, link); the lead steps of a guide are its activatorLeadList.
 */
public class TyGuideInfoBean {
    private int type;
    private String title;
    private String content;
    private String icon;
    private String url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    /**
     * Starts as an empty ArrayList, so a bean whose list was never set returns an empty list, not
     * null. The getter hands out this live list, so changes made through it change the bean;
     * setActivatorLeadList can replace it with null.
     */
    private List<TyGuideInfoBean> activatorLeadList = new ArrayList<>();

    public List<TyGuideInfoBean> getActivatorLeadList() {
        return activatorLeadList;
    }

    public void setActivatorLeadList(List<TyGuideInfoBean> activatorLeadList) {
        this.activatorLeadList = activatorLeadList;
    }
}
