/*
 * Mutable holder for one integration entry: name key, remark, two icon fields (iconV2 and
 * iconShow), attribute key, url, a group string and the isNeedDeal flag. Each field has one getter
 * and one setter with no checks; strings start null and the flag false.
 */
package com.tuya.smart.personal.ui.base.bean;

/** A third-party integration the cloud offers (tuya.m.app.third.party.info). */
public class ThirdIntegrationBean {
    private String nameKey;
    private String remark;
    private String iconV2;
    private String attributeKey;
    private String url;
    private boolean isNeedDeal;
    private String iconShow;
    private String group;

    public String getNameKey() {
        return nameKey;
    }

    public void setNameKey(String nameKey) {
        this.nameKey = nameKey;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIconV2() {
        return iconV2;
    }

    public void setIconV2(String iconV2) {
        this.iconV2 = iconV2;
    }

    public String getAttributeKey() {
        return attributeKey;
    }

    public void setAttributeKey(String attributeKey) {
        this.attributeKey = attributeKey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The getter carries a doubled prefix, isIsNeedDeal, paired with setIsNeedDeal; renaming
     * either changes the property name that accessor-based tools see.
     */
    public boolean isIsNeedDeal() {
        return isNeedDeal;
    }

    public void setIsNeedDeal(boolean isNeedDeal) {
        this.isNeedDeal = isNeedDeal;
    }

    public String getIconShow() {
        return iconShow;
    }

    public void setIconShow(String iconShow) {
        this.iconShow = iconShow;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

}
