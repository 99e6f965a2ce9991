package com.tuya.iotfusion.api.plugin;

import android.app.Application;

public abstract class AbstractFusionComponentService {

    /**
     * Goes through FusionPluginManager.service, which loads any plugin not yet cached and keeps
     * the cached ones. It returns null when nothing is mapped.
     */
    public <T> T dependsOn(Class<T> serviceClass) {
        return FusionPluginManager.service(serviceClass);
    }

    public abstract void dependencies();

    public abstract void init(Application app);

}
