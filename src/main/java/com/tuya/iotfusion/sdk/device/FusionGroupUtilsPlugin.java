/*
 * Plugin component whose one service returns the group utilities. It declares no dependencies.
 */
package com.tuya.iotfusion.sdk.device;

import android.app.Application;

import com.tuya.iotfusion.api.plugin.AbstractFusionComponentService;
import com.tuya.iotfusion.sdk.api.fusion.IFusionGroupUtils;
import com.tuya.iotfusion.sdk.api.fusion.IFusionGroupUtilsPlugin;
import com.tuya.iotfusion.sdk.device.utils.FusionGroupUtils;

public class FusionGroupUtilsPlugin extends AbstractFusionComponentService implements IFusionGroupUtilsPlugin {
    public static final String TAG = "FusionGroupUtils";

    /**
     * Despite the "new" prefix, this returns the shared object from FusionGroupUtils.getInstance
     * rather than creating one.
     */
    @Override
    public IFusionGroupUtils newFusionGroupUtils() {
        return FusionGroupUtils.getInstance();
    }

    @Override
    public void init(Application application) {

    }

    @Override
    public void dependencies() {
    }
}
