// Stand-in for the cloud SDK bean com.tuya.smart.android.hardware.bean.HgwBean (not in the first commit): a device's local gateway data.
package com.tuya.smart.android.hardware.bean;

import java.util.*;

public class HgwBean {
    public String gwId;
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

    // the LAN report's AP configuration capabilities (bits), activation state and the device's uuid
    private int apConfigType;
    private int active;
    private String uuid;

    public int getApConfigType() {
        return apConfigType;
    }

    public void setApConfigType(int apConfigType) {
        this.apConfigType = apConfigType;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
