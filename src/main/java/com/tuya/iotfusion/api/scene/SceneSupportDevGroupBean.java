/*
 * Holds the devices and groups a scene can use, as two lists of fusion beans set and read through
 * plain accessors; either list stays null until set.
 */
package com.tuya.iotfusion.api.scene;

import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.iotfusion.sdk.bean.FusionGroupBean;

import java.util.List;

public class SceneSupportDevGroupBean {
    public List<FusionDeviceBean> deviceList;
    public List<FusionGroupBean> groupList;

    public List<FusionDeviceBean> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<FusionDeviceBean> deviceList) {
        this.deviceList = deviceList;
    }

    public List<FusionGroupBean> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<FusionGroupBean> groupList) {
        this.groupList = groupList;
    }
}
