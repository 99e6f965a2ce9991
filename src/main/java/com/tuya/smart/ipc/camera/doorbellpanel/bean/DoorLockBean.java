package com.tuya.smart.ipc.camera.doorbellpanel.bean;

/**
 * A door lock that a doorbell can open remotely, as the lock lists of the doorbell remote unlock
 * APIs give it.
 */
public class DoorLockBean {
    private String devId;
    private String name;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The lock's device id (the doorbell's call panel names it so). */
    public String getId() {
        return devId;
    }
}
