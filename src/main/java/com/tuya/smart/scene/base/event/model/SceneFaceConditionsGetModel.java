/*
 * Event requesting face conditions for one device, identified by its device id.
 */
package com.tuya.smart.scene.base.event.model;

public class SceneFaceConditionsGetModel {
    public String mDevId;

    public SceneFaceConditionsGetModel(String devId) {
        mDevId = devId;
    }

    public String getDevId() {
        return mDevId;
    }

    public void setDevId(String devId) {
        mDevId = devId;
    }
}
