/*
 * Plugin component whose one service returns the device utilities. It declares no dependencies.
 */
package com.tuya.iotfusion.sdk.device;

import android.app.Application;

import com.tuya.iotfusion.api.plugin.AbstractFusionComponentService;
import com.tuya.iotfusion.sdk.api.fusion.IFusionDeviceUtils;
import com.tuya.iotfusion.sdk.api.fusion.IFusionDeviceUtilsPlugin;
import com.tuya.iotfusion.sdk.device.utils.FusionDeviceUtils;

public class FusionDeviceUtilsPlugin extends AbstractFusionComponentService implements IFusionDeviceUtilsPlugin {
    public static final String TAG = "FusionDeviceUtils";

    /**
     * Despite the "new" prefix, this returns the shared object from FusionDeviceUtils.getInstance
     * rather than building one.
     */
    @Override
    public IFusionDeviceUtils newFusionDeviceUtils() {
        return FusionDeviceUtils.getInstance();
    }

    @Override
    public void init(Application application) {

    }

    @Override
    public void dependencies() {
    }
}
