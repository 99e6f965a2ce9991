package com.tuya.smart.antlost;

import android.os.Bundle;

import com.tuya.smart.antlost.manager.AntiLostExecutor;
import com.tuya.smart.framework.config.EventModule;

/** The app's login event (global_user_event): anti-lost watches the user's tags from login to logout. */
public class AntiLostUserEventModule implements EventModule {
    @Override
    public void onEvent(String event, Bundle bundle) {
        if (bundle.getBoolean("login")) {
            AntiLostExecutor.INSTANCE.onUserLogin();
        } else {
            AntiLostExecutor.INSTANCE.onUserLogout();
        }
    }
}
