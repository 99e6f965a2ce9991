/*
 * Holds one selectable value row as a mutable bean whose public fields are mirrored by accessors.
 */
package com.tuya.smart.scene.base.bean;

/**
 * One value of a function or condition on the value page: its key, title and whether it is chosen.
 */
public class OperateBean {
    /**
     * key is an Object, so a row can carry any key type, such as a Boolean or a number, without
     * converting it.
     */
    public Object key;
    public String title;
    /**
     * subTitle is kept as a CharSequence so styled text can be set. getSubTitle flattens it with
     * toString, which drops any spans, and returns null when it is unset.
     */
    public CharSequence subTitle;
    public boolean choose;
    public boolean virtualOperate;
    public String virtualValue;

    public Object getKey() {
        return key;
    }

    public void setKey(Object key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle == null ? null : subTitle.toString();
    }

    public void setSubTitle(CharSequence subTitle) {
        this.subTitle = subTitle;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public boolean isVirtualOperate() {
        return virtualOperate;
    }

    public void setVirtualOperate(boolean virtualOperate) {
        this.virtualOperate = virtualOperate;
    }

    public String getVirtualValue() {
        return virtualValue;
    }

    public void setVirtualValue(String virtualValue) {
        this.virtualValue = virtualValue;
    }

    /**
     * iconRes stays 0 and serviceError stays false until they are set.
     */
    public int iconRes;
    public boolean serviceError;

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public boolean isServiceError() {
        return serviceError;
    }

    public void setServiceError(boolean serviceError) {
        this.serviceError = serviceError;
    }
}
