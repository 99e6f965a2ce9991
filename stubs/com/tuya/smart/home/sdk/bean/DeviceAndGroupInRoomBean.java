// Stand-in for the cloud SDK bean com.tuya.smart.home.sdk.bean.DeviceAndGroupInRoomBean (not in the first commit): a device or group's place in a room's order (type: BizParentTypeEnum DEVICE or GROUP).
package com.tuya.smart.home.sdk.bean;

import java.util.*;

public class DeviceAndGroupInRoomBean {
    private String id;
    private int type;
    private int displayOrder;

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

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }
}
