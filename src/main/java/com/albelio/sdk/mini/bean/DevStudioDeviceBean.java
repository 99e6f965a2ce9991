/*
 * Mutable record for one product entry in a device catalog, holding its name, product and category
 * ids, logo, screen flag, app type, device code, product type and instruction link.
 * FirstDeviceListBean groups these entries under a category. The fields are public and also have
 * getters and setters, so both routes read and write the same state.
 */
package com.albelio.sdk.mini.bean;

public class DevStudioDeviceBean {

    public String name;
    public String productId;
    /**
     * Readable through getLogoUrl, but writable only through the public field, since no setter is
     * defined.
     */
    public String logoUrl;
    /**
     * Exposed through getIsScreenDevice rather than isScreenDevice; no setter exists, so it
     * changes only through the public field.
     */
    public boolean isScreenDevice;
    public String productCategoryId;
    public String abbreviation;
    public int appType;
    public String deviceCode;
    /**
     * Has neither getter nor setter; it is reached only as a public field and appears in toString.
     */
    public String productType;
    public String instructionUrl;

    public String getAbbreviation() {
        return abbreviation;
    }

    public int getAppType() {
        return appType;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getInstructionUrl() {
        return instructionUrl;
    }

    public boolean getIsScreenDevice() {
        return isScreenDevice;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getName() {
        return name;
    }

    public String getProductCategoryId() {
        return productCategoryId;
    }

    public String getProductId() {
        return productId;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setInstructionUrl(String instructionUrl) {
        this.instructionUrl = instructionUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductCategoryId(String productCategoryId) {
        this.productCategoryId = productCategoryId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    @Override
    public String toString() {
        // Prints under the label SecondDeviceListBean and quotes each string, so a null name shows
        // as name='null', while booleans and ints print bare, e.g. appType=2.
        return "SecondDeviceListBean{" +
                "name='" + name + '\'' +
                ", productId='" + productId + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", isScreenDevice=" + isScreenDevice +
                ", productCategoryId='" + productCategoryId + '\'' +
                ", abbreviation='" + abbreviation + '\'' +
                ", appType=" + appType +
                ", deviceCode='" + deviceCode + '\'' +
                ", productType='" + productType + '\'' +
                ", instructionUrl='" + instructionUrl + '\'' +
                '}';
    }
}
