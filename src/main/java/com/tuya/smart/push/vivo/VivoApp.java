/*
 * Registers or unregisters this push channel by the bundle's "action", whatever the target. The
 * manager gets the application context, so the caller's Activity is not handed on. Other actions
 * and a null bundle are ignored.
 */
package com.tuya.smart.push.vivo;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;

/** Route vivoAction: action=register registers this push channel, action=unregister leaves it (RegisterChannels). */
public class VivoApp extends ModuleApp {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        String action = bundle == null ? null : bundle.getString("action");
        if ("register".equals(action)) {
            VivoManager.getInstance().checkVivoChannelIsOk(context.getApplicationContext());
        } else if ("unregister".equals(action)) {
            VivoManager.getInstance().unRegister(context.getApplicationContext());
        }
    }
}
