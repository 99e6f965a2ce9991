// Stand-in for the cloud SDK bean com.tuya.smart.home.sdk.bean.LightningSearchBean (not in the first commit):
// a device found by a lightning search.
package com.tuya.smart.home.sdk.bean;

public class LightningSearchBean {
    private String pid;
    private String uuid;
    private String mac;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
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

    /** The lightning router that heard the device. */
    private String serverId;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
}
