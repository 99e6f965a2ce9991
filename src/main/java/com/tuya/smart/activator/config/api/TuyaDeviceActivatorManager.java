/*
 * Static entry points that delegate to the activation singleton and the discovery singleton.
 */
package com.tuya.smart.activator.config.api;

import android.app.Activity;

public class TuyaDeviceActivatorManager {

    public static void startDeviceActiveAction(Activity context, long familyId, ITuyaDeviceActiveListener listener) {
        TuyaDeviceActivatorImpl.getInstance().startAction(context, familyId, listener);
    }

    public static ITyDiscover getDiscoverManager() {
        return TyDeviceDiscoverImpl.getInstance();
    }
}
