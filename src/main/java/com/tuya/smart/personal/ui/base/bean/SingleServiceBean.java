/*
 * Mutable holder for one service row: tag, title, icon, url, attribute key and a discounts flag,
 * with one getter and setter per field and no validation; strings start null and discounts false.
 */
package com.tuya.smart.personal.ui.base.bean;

/** One third-party service shown on the personal page. */
public class SingleServiceBean {
    private String tag;
    private String title;
    private String icon;
    private String url;
    private String attributeKey;
    private boolean discounts;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getAttributeKey() {
        return attributeKey;
    }

    public void setAttributeKey(String attributeKey) {
        this.attributeKey = attributeKey;
    }

    public boolean isDiscounts() {
        return discounts;
    }

    public void setDiscounts(boolean discounts) {
        this.discounts = discounts;
    }

}
