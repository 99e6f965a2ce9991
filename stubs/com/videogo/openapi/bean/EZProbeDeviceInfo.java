// Stand-in for the vendor camera SDK's bean com.videogo.openapi.bean.EZProbeDeviceInfo (not served): what a
// probe of a camera by serial answers before pairing: status 1 = online on the internet and addable.
package com.videogo.openapi.bean;

public class EZProbeDeviceInfo {
    private int status;
    private String subCategory;

    public EZProbeDeviceInfo(int status, String subCategory) {
        this.status = status;
        this.subCategory = subCategory;
    }

    public int getStatus() {
        return status;
    }

    public String getSubCategory() {
        return subCategory;
    }
}
