package com.tuya.smart.activator.bluescan.api.bean;

import java.io.Serializable;

/** A device a Bluetooth scan found, by its uuid. */
public class TyDiscoverDeviceData implements Serializable {
    private String uuid;

    public String getUuid() {
        return uuid;
    }
}
