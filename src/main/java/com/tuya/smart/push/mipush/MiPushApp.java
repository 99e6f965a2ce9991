/*
 * Registers or unregisters this push channel by the bundle's "action". The target is not checked.
 * A missing bundle or any other action does nothing.
 */
package com.tuya.smart.push.mipush;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;

/** Route miPushAction: action=register registers this push channel, action=unregister leaves it (RegisterChannels). */
public class MiPushApp extends ModuleApp {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        String action = bundle == null ? null : bundle.getString("action");
        if ("register".equals(action)) {
            MiPushManager.registerMiPush();
        } else if ("unregister".equals(action)) {
            MiPushManager.unRegisterMiPush();
        }
    }
}
