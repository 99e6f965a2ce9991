/*
 * Factory contract handing out IFusionDeviceUtils instances through newFusionDeviceUtils.
 */
package com.tuya.iotfusion.sdk.api.fusion;

public interface IFusionDeviceUtilsPlugin {
    IFusionDeviceUtils newFusionDeviceUtils();
}
