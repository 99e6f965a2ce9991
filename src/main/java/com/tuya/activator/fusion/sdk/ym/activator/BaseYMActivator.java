/*
 * Base for activators that drive the IoT SDK's device scan. startConfig begins scanning, and
 * stopConfig halts scanning and both configuration processes.
 */
package com.tuya.activator.fusion.sdk.ym.activator;

import com.mimemex.iot.api.ViotSDK;

public abstract class BaseYMActivator {

    public final String TAG = "BaseYMActivator";

    public void startConfig() {
        ViotSDK.getInstance().startScan();
    }

    public void stopConfig() {
        ViotSDK.getInstance().stopScan();
        ViotSDK.getInstance().stopConfigure();
        ViotSDK.getInstance().stopConfigWifi();
    }
}
