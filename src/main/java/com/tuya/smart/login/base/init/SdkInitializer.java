package com.tuya.smart.login.base.init;

import android.app.Application;

import com.tuya.iotfusion.api.plugin.FusionPluginManager;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.initializer.AppInitializer;

/**
 * Starts the SDKs that work for a logged-in user. Called on every login; the work is done once per
 * process.
 */
public final class SdkInitializer {

    public static boolean initialized;

    public static synchronized void initAll(Application app) {
        if (initialized) {
            return;
        }
        initialized = true;
        FusionPluginManager.init(app);
        FusionSdk.init(app, AppInitializer.getString(app, "appKey"), AppInitializer.getString(app, "appSecret"));
    }
}
