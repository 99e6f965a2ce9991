/*
 * Holds the details reported for one configured device as a plain mutable record. Each field is
 * public and also has a getter and setter that read or write it directly, with no checks or
 * derived values, so code using either route sees the same state.
 */
package com.tuya.smart.activator.ui.body.ui.data.bean;

public class FTFiskConfigSuccessBean {
    //设备名称
    public String productName;
    //设备分类名称
    public String category;
    //设备类型
    public int categoryId;
    /**
     * Unset long and int fields read as 0 and unset String fields as null, so a caller cannot tell
     * a missing id, category id or access_key from a real zero.
     */
    public long id;
    //产品productId
    public String product_id;
    //配网mac
    public String mac;
    public int access_key;
    public String active_data;
    //添加时间
    public long subscribeTime;

    /**
     * The getters and setters below only copy values in and out. The snake_case names mirror the
     * fields they access.
     */
    public int getAccess_key() {
        return access_key;
    }

    public String getActive_data() {
        return active_data;
    }

    public String getCategory() {
        return category;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public long getId() {
        return id;
    }

    public String getMac() {
        return mac;
    }

    public String getProductName() {
        return productName;
    }

    public String getProduct_id() {
        return product_id;
    }

    public long getSubscribeTime() {
        return subscribeTime;
    }

    /**
     * No setter validates its argument: null strings, negative numbers and repeated values are all
     * stored as given.
     */
    public void setAccess_key(int access_key) {
        this.access_key = access_key;
    }

    public void setActive_data(String active_data) {
        this.active_data = active_data;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setSubscribeTime(long subscribeTime) {
        this.subscribeTime = subscribeTime;
    }
}
