package com.tuya.smart.activator.core.usecase.bean;

/**
 * A product's name and icon (cloud answer to the product-info query).
 */
public class ProductInfoBean {
    private String name;
    private String icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
