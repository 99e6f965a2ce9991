// Stand-in for the cloud SDK's com.tuya.smart.android.device.utils.TuyaActivityLifecycleCallback (not in the
// first commit): counts started activities and posts ForeGroundStatusModel on the SDK event bus.
package com.tuya.smart.android.device.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.device.event.ForeGroundStatusModel;

public class TuyaActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {
    private static TuyaActivityLifecycleCallback instance;
    private int started;

    public static synchronized TuyaActivityLifecycleCallback getInstance(Application app) {
        if (instance == null) {
            instance = new TuyaActivityLifecycleCallback();
            app.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public boolean isForeground() {
        return started > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0) {
            TuyaSmartSdk.getEventBus().post(new ForeGroundStatusModel(true));
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started > 0 && --started == 0) {
            TuyaSmartSdk.getEventBus().post(new ForeGroundStatusModel(false));
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
