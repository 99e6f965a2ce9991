package com.tuya.smart.activator.bluescan.bean;

/** A scanned device's product, as "coli.aiot.product.scheme.simple.detail" answers: its name and icon. */
public class TyNewProductInfo {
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
