// Stand-in for the cloud SDK bean com.tuya.smart.sdk.bean.ProductPanelInfoBean (not in the first commit):
// a product version's panel info (its UI).
package com.tuya.smart.sdk.bean;

public class ProductPanelInfoBean {
    private String productId;
    private String productVer;
    private UiInfo uiInfo;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductVer() {
        return productVer;
    }

    public void setProductVer(String productVer) {
        this.productVer = productVer;
    }

    public UiInfo getUiInfo() {
        return uiInfo;
    }

    public void setUiInfo(UiInfo uiInfo) {
        this.uiInfo = uiInfo;
    }

    @Override
    public String toString() {
        return "ProductPanelInfoBean{" + productId + "/" + productVer + ", ui=" + (uiInfo == null ? null : uiInfo.getUi()) + "}";
    }
}
