/*
 * Describes one device node in a topology, with its did, name, MAC address, gateway flag and
 * status, as a serializable holder. isGateway is an int rather than a boolean, so callers compare
 * its value directly.
 */
package com.mimemex.iot.bean;

import java.io.Serializable;

public class VTopo implements Serializable {
    public static final long serialVersionUID = -2791796118067234743L;
    public String did;
    public String name;
    public String mac;
    public int isGateway;
    public int status;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public int getIsGateway() {
        return isGateway;
    }

    public void setIsGateway(int isGateway) {
        this.isGateway = isGateway;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
