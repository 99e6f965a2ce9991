package com.tuya.iotfusion.api.home;

/**
 * One entry of a home's device/group order, sent as an element of "bizList". type is a
 * BizParentTypeEnum type (DEVICE or GROUP); id is the device or group id of that type.
 */
public class DeviceAndGroupSortBean {

    public String id;
    public int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
