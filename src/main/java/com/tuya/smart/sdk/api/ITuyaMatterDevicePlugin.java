package com.tuya.smart.sdk.api;

import com.tuya.sdk.matter.api.IMatterModel;

/**
 * The Matter plugin of the SDK: hands out the cloud model of the Matter library.
 */
public interface ITuyaMatterDevicePlugin {
    IMatterModel newMatterModel();
}
