package com.tuya.smart.commonbiz.api.infrared;

/**
 * Told when the user shows or hides a gateway's infrared sub-devices in the device list.
 */
public interface OnInfraredSubDevDisplaySettingsListener {
    void onDisplaySettingsChanged(Long homeId, String gwId, Boolean shown);

    void onDisplaySettingsRemoved(Long homeId, String gwId);
}
