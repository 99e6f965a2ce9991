package com.tuya.smart.commonbiz.api;

import com.tuya.smart.api.service.MicroService;

/**
 * The devices and groups of the current home, as other modules follow them.
 */
public abstract class AbsDeviceService extends MicroService {

    public abstract void registerClientStatusListener(OnDeviceStatusListener deviceListener,
                                                      OnGroupStatusListener groupListener);

    public abstract void registerDeviceServiceListener(OnDeviceServiceListener listener);
}
