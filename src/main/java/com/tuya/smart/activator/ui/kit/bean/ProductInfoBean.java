/*
 * A plain mutable holder of four strings, each set and read on its own with no checks.
 */
package com.tuya.smart.activator.ui.kit.bean;

/**
 * A found device's product as the cloud describes it: id, name, icon and category.
 */
public class ProductInfoBean {
    /**
     * Every field stays null until its setter is called, so a caller reading early gets null, not
     * an empty string.
     */
    private String productId;
    private String name;
    private String icon;
    private String category;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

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

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
