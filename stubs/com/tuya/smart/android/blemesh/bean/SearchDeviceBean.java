// Stand-in for the cloud SDK bean com.tuya.smart.android.blemesh.bean.SearchDeviceBean (not in the first commit):
// a mesh device found by a bluetooth scan.
package com.tuya.smart.android.blemesh.bean;

public class SearchDeviceBean {
    private String macAdress;
    private String productId;
    private String uuid;
    private int meshType;

    public String getMacAdress() {
        return macAdress;
    }

    public void setMacAdress(String macAdress) {
        this.macAdress = macAdress;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getMeshType() {
        return meshType;
    }

    public void setMeshType(int meshType) {
        this.meshType = meshType;
    }
}
