/*
 * Holds one integration entry as four private fields, each with a getter and setter. Each field
 * keeps its default (null or false) until its setter is called.
 */
package com.tuya.social.amazon.bean;

/** A third-party integration the cloud offers (tuya.m.app.third.party.info). */
public class ThirdIntegrationBean {
    private String attributeKey;
    private String url;
    private String remark;
    /**
     * The field already starts with "is", so its accessors come out as isIsNeedDeal and
     * setIsNeedDeal.
     */
    private boolean isNeedDeal;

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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isIsNeedDeal() {
        return isNeedDeal;
    }

    public void setIsNeedDeal(boolean isNeedDeal) {
        this.isNeedDeal = isNeedDeal;
    }
}
