package com.tuya.smart.panelapi;

import com.facebook.react.ReactPackage;
import com.tuya.smart.api.service.MicroService;

/**
 * A service that adds its React Native package (native modules) to the device panels.
 */
public abstract class AbsReactPackageLoadService extends MicroService {
    public abstract ReactPackage getLoadReactPackage();
}
