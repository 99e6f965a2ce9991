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

    public abstract void registerLifecycleListener(com.tuya.smart.homepage.trigger.api.listener.ILifecycleListener listener);

    public abstract void unregisterLifecycleListener(com.tuya.smart.homepage.trigger.api.listener.ILifecycleListener listener);

    public abstract void registerTabChangedListener(com.tuya.smart.homepage.trigger.api.listener.ITabChangedListener listener);

    public abstract void unregisterTabChangedListener(com.tuya.smart.homepage.trigger.api.listener.ITabChangedListener listener);

    /** The home page fragment tells its listeners of a step of its life. */
    public abstract void fireLifecycleTrigger(Activity activity, androidx.fragment.app.Fragment fragment,
                                              com.tuya.smart.homepage.trigger.api.enums.FragmentLifecycleEnum trigger);

    /** The home page's tab was entered (true) or left. */
    public abstract void fireTabChanged(Activity activity, boolean enter);
}
