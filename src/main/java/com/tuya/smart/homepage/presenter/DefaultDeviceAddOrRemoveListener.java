/*
 * Every callback body is empty, so an instance on its own has no effect. It keeps no state, and no
 * callback depends on an earlier one having run.
 */
package com.tuya.smart.homepage.presenter;

import com.tuya.smart.commonbiz.api.OnDeviceServiceListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

/**
 * An OnDeviceServiceListener that ignores everything; users override the events they need.
 */
public class DefaultDeviceAddOrRemoveListener implements OnDeviceServiceListener {
    @Override
    public void onDeviceRemoved(String devId) {
    }

    @Override
    public void onGroupAdd(long groupId) {
    }

    @Override
    public void onGroupNameChanged(long groupId, String newName) {
    }

    @Override
    public void onDevicesAdd(List<String> devIds, boolean bConfigSucess) {
    }

    @Override
    public void onDeviceNameChanged(String devId, String newName) {
    }

    @Override
    public void onGroupDissolved(long groupId) {
    }

    /**
     * Shared devices and shared groups arrive as whole bean lists, and the default drops them. A
     * subclass that shows shared items has to override both methods.
     */
    @Override
    public void onShareDeviceChanged(List<DeviceBean> deviceBeans) {
    }

    @Override
    public void onShareFamilyRemoved() {
    }

    @Override
    public void onShareGroupChanged(List<GroupBean> groupBeans) {
    }
}
