// Stand-in for the cloud SDK bean com.tuya.smart.android.hardware.bean.HgwBean (not in the first commit): a device's local gateway data.
package com.tuya.smart.android.hardware.bean;

import java.util.*;

public class HgwBean {
    private String gwId;
    private String ip;
    private boolean encrypt;
    public String version;

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    private String productKey;

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }
}
