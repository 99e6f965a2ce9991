package com.tuya.smart.activator.config.api;

import android.app.Activity;

/**
 * Discovery of devices nearby that wait to be added.
 */
public interface ITyDiscover {
    void startScan(IResponse response);

    void popResponseView(Activity activity);

    void startOnlyBlueScan(IResponse response);

    void stopScan();
}
