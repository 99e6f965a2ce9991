package com.tuya.smart.homepage.trigger.api;

import android.app.Activity;

import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.homepage.trigger.api.enums.DeviceTriggerEnum;

/**
 * Tells the home page's plugins (energy, security, guide) what happens on the home page.
 */
public abstract class AbsHomepageTriggerService extends MicroService {
    public abstract void fireDevicesTrigger(Activity activity, FusionHomeBean homeBean, DeviceTriggerEnum trigger);

    public abstract void registerRequestPermissionsResultCallback(com.tuya.smart.homepage.trigger.api.listener.PermissionResultCallback callback);

    public abstract void unregisterRequestPermissionsResultCallback(com.tuya.smart.homepage.trigger.api.listener.PermissionResultCallback callback);
}
