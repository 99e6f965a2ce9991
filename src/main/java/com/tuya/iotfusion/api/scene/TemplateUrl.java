/*
 * Holds two URL strings for scene templates, a detail page and a list page, with plain accessors.
 */
package com.tuya.iotfusion.api.scene;

public class TemplateUrl {

    public String detailUrl;
    public String listUrl;

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getListUrl() {
        return listUrl;
    }

    public void setListUrl(String listUrl) {
        this.listUrl = listUrl;
    }
}
