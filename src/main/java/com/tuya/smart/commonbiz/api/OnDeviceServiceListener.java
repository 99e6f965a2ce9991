package com.tuya.smart.commonbiz.api;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

/**
 * Changes of the devices and groups of the current home, told by the device service.
 */
public interface OnDeviceServiceListener {
    void onDeviceRemoved(String devId);

    void onGroupAdd(long groupId);

    void onGroupNameChanged(long groupId, String newName);

    void onDevicesAdd(List<String> devIds, boolean bConfigSucess);

    void onDeviceNameChanged(String devId, String newName);

    void onGroupDissolved(long groupId);

    void onShareDeviceChanged(List<DeviceBean> deviceBeans);

    void onShareFamilyRemoved();

    void onShareGroupChanged(List<GroupBean> groupBeans);
}
