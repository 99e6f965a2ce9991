package com.tuya.smart.activator.config.api;

import android.app.Activity;

import com.tuya.smart.api.service.MicroService;

/**
 * The service behind device discovery (the pairing area provides it).
 */
public abstract class TyDeviceDiscoverService extends MicroService {
    public abstract void startScan(IResponse response);

    public abstract void popResponseView(Activity activity);

    public abstract void startOnlyBlueScan(IResponse response);

    public abstract void stopScan();
}
