package com.tuya.smart.homepage.trigger.api.listener;

import android.app.Activity;

/**
 * Told when the home page's devices are loaded.
 */
public abstract class DevicesListener {
    public abstract void onDevicesReady(Activity activity);
}
