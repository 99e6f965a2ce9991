/*
 * Turns a route call into registering or leaving this push channel, chosen by the bundle's action.
 */
package com.tuya.smart.push.huawei_push;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;

/** Route huaweiPushAction: action=register registers this push channel, action=unregister leaves it (RegisterChannels). */
public class HuaweiPushApp extends ModuleApp {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        // A null bundle, a missing action or any other value does nothing.
        String action = bundle == null ? null : bundle.getString("action");
        if ("register".equals(action)) {
            HuaweiPushManager.registerHuaweiPush();
        } else if ("unregister".equals(action)) {
            HuaweiPushManager.unRegisterHuaweiPush();
        }
    }
}
