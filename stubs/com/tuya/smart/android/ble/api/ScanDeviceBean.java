// Stand-in for the cloud SDK's com.tuya.smart.android.ble.api.ScanDeviceBean (not in the first commit): one
// device a bluetooth scan heard (its id, uuid, mac, product, provider and config type, the mesh bean as JSON).
package com.tuya.smart.android.ble.api;

public class ScanDeviceBean {
    private String id;
    private String uuid;
    private String mac;
    private String productId;
    private String providerName;
    private String configType;
    private String data;
    private int flag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getConfigType() {
        return configType;
    }

    public void setConfigType(String configType) {
        this.configType = configType;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
