/*
 * Holds two id lists, dev and devGroup, for devices and groups a scene supports, with plain
 * accessors and an empty constructor.
 */
package com.tuya.iotfusion.api.scene;

import java.util.List;

public class SceneSupportDevGroupId {
    public List<String> dev;

    public List<String> getDevGroup() {
        return devGroup;
    }

    public void setDevGroup(List<String> devGroup) {
        this.devGroup = devGroup;
    }

    public List<String> devGroup;
    public SceneSupportDevGroupId() {
    }

    public List<String> getDev() {
        return dev;
    }

    public void setDev(List<String> dev) {
        this.dev = dev;
    }
}
