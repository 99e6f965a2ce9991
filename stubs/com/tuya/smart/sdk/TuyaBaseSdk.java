// Stand-in for the cloud SDK's com.tuya.smart.sdk.TuyaBaseSdk (not in the first commit).
package com.tuya.smart.sdk;

import android.app.Application;

import com.tuya.smart.android.base.TuyaSmartSdk;

import standin.cloud.EventBus;

public class TuyaBaseSdk {
    public static Application getApplication() {
        return TuyaSmartSdk.getApplication();
    }

    public static EventBus getEventBus() {
        return TuyaSmartSdk.getEventBus();
    }
}
