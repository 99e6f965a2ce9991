/*
 * Fills the "devInfo" bundle inherited from BaseLaunchOption with the device's fields, data
 * points, online state, room, group and network type. setPageState is the only setter that writes
 * at the top level of the launch bundle, beside devInfo. Each setter overwrites its key, so a
 * later call wins. setBaseLaunchOption writes "productId" just as setPid does, so whichever of the
 * two runs last decides that value.
 */
package com.tuya.smart.panel.base.bean;

import android.os.Bundle;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Map;

/**
 * Launch options of a device's panel: the device, its data points and state, its home and room.
 */
public class DeviceLaunchOption extends BaseLaunchOption {

    public void setBaseLaunchOption(DeviceBean deviceBean) {
        mDevInfo.putString("devId", deviceBean.getDevId());
        mDevInfo.putString("productId", deviceBean.getProductId());
        mDevInfo.putString("uuid", deviceBean.getUuid());
        mDevInfo.putString("icon", deviceBean.getIconUrl());
        mDevInfo.putString("verSw", deviceBean.getVerSw());
        mDevInfo.putString("schema", deviceBean.getSchema());
        // The data point map goes through toBundle; a null map gives an empty "dps" bundle.
        mDevInfo.putBundle("dps", toBundle(deviceBean.getDps()));
    }

    public void isOnline(Boolean online) {
        // Boolean.TRUE.equals turns a null state into false, so an unknown state is stored as
        // offline; isLocalOnline does the same.
        mDevInfo.putBoolean("isOnline", Boolean.TRUE.equals(online));
    }

    public void isVDevice(boolean vDevice) {
        mDevInfo.putBoolean("isVDevice", vDevice);
    }

    public void isLocalOnline(Boolean localOnline) {
        mDevInfo.putBoolean("isLocalOnline", Boolean.TRUE.equals(localOnline));
    }

    public void setRoomId(long roomId) {
        mDevInfo.putLong("roomId", roomId);
    }

    public void setName(String name) {
        mDevInfo.putString("name", name);
    }

    public void setGroupId(long groupId) {
        mDevInfo.putLong("groupId", groupId);
    }

    public void setNetworkType(String networkType) {
        mDevInfo.putString("networkType", networkType);
    }

    public void isUniversalPanel(boolean universalPanel) {
        mDevInfo.putBoolean("isUniversalPanel", universalPanel);
    }

    public void setPageState(String pageState) {
        // This key goes into mBundle, not mDevInfo, so it sits next to "devInfo" rather than
        // inside it.
        mBundle.putString("pageState", pageState);
    }

    /** Values by key; a value that is no boolean, number or text goes in as its text. */
    public static Bundle toBundle(Map<String, Object> values) {
        Bundle bundle = new Bundle();
        if (values == null) {
            return bundle;
        }
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            // Integer is tested before Number, so ints keep their int type. Other numbers are
            // stored as doubles: 25 stays int 25, while 25L becomes 25.0.
            if (value instanceof Boolean) {
                bundle.putBoolean(entry.getKey(), (Boolean) value);
            } else if (value instanceof Integer) {
                bundle.putInt(entry.getKey(), (Integer) value);
            } else if (value instanceof Number) {
                bundle.putDouble(entry.getKey(), ((Number) value).doubleValue());
            } else if (value != null) {
                bundle.putString(entry.getKey(), String.valueOf(value));
            }
        }
        return bundle;
    }
}
