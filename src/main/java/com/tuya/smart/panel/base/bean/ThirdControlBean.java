/*
 * Plain holder for one third-party control entry, with public fields and matching getters and
 * setters and no logic. Writing a field directly or through its setter changes the same state.
 */
package com.tuya.smart.panel.base.bean;

/**
 * A third-party control entry of the "more" page: its page, icon, and the bit of the device
 * attribute that says the device works with it.
 */
public class ThirdControlBean {
    public String id;
    public String attributeKey;
    /**
     * An int with no validation here; it is 0 until set, like the strings, which stay null until
     * set.
     */
    public int attributeSign;
    public String icon;
    public String remark;
    public String url;
    public String group;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAttributeKey() {
        return attributeKey;
    }

    public void setAttributeKey(String attributeKey) {
        this.attributeKey = attributeKey;
    }

    public int getAttributeSign() {
        return attributeSign;
    }

    public void setAttributeSign(int attributeSign) {
        this.attributeSign = attributeSign;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
