package com.tuya.smart.activator.auto.ui.mesh.bean;

/** A row of the add-mesh-devices dialog: the device (found or added), its state, and its data (search bean JSON or device id). */
public class MeshAddDeviceBean {
    private String id;
    private String name;
    private String iconUrl;
    private String productId;
    private String data;
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
