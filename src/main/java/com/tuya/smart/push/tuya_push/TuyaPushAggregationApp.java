package com.tuya.smart.push.tuya_push;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;

/** Routes tuyaPushAction and tuyaPushAggregationAction (the cloud's own push channel): action=register registers this push channel, action=unregister leaves it (RegisterChannels). */
public class TuyaPushAggregationApp extends ModuleApp {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        String action = bundle == null ? null : bundle.getString("action");
        if ("register".equals(action)) {
            TuyaPushManager.registerTuyaPush();
        } else if ("unregister".equals(action)) {
            TuyaPushManager.unRegisterTuyaPush();
        }
    }
}
