/*
 * Wraps a list of guide banners in one object. The list is stored and returned as given, and null
 * is allowed.
 */
package com.tuya.smart.scene.base.bean;

public class BannerLeadListWrapper {
    public java.util.List<BannerLeadBean> bannerLeadList;

    public java.util.List<BannerLeadBean> getBannerLeadList() {
        return bannerLeadList;
    }

    public void setBannerLeadList(java.util.List<BannerLeadBean> bannerLeadList) {
        this.bannerLeadList = bannerLeadList;
    }
}
