package com.tuya.smart.panel.usecase.panelmore.bean;

/**
 * A third-party control service the device can be linked to ("tuya.m.app.third.party.info"):
 * its page (with app parameters added when isNeedDeal), icon, and the bit of the device attribute
 * that says a device works with it.
 */
public class ThirdControlInnerBean {
    public String id;
    public String attributeKey;
    public int attributeSign;
    public String iconV2;
    public String remark;
    public String url;
    public String group;
    public boolean isNeedDeal;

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

    public String getIconV2() {
        return iconV2;
    }

    public void setIconV2(String iconV2) {
        this.iconV2 = iconV2;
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

    public boolean isIsNeedDeal() {
        return isNeedDeal;
    }

    public void setIsNeedDeal(boolean isNeedDeal) {
        this.isNeedDeal = isNeedDeal;
    }
}
