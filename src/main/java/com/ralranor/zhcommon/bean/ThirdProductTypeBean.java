package com.ralranor.zhcommon.bean;

/** A partner (FT) product's id and type in the partner's SDK, as the cloud gives them for a category's third pid. */
public class ThirdProductTypeBean {
    private String productId;
    private String productType;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }
}
