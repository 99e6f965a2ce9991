package com.tuya.smart.pods;

import android.os.Bundle;

import com.tuya.smart.framework.config.EventModule;
import com.tuya.smart.pods.impl.TuyaTtsOperateManager;

/** Starts the speaker's text-to-speech on the app's login event and stops it on the next logout. */
public class PodsEventModule implements EventModule {
    private boolean started;

    @Override
    public void onEvent(String event, Bundle bundle) {
        if (bundle != null && bundle.getBoolean("login")) {
            TuyaTtsOperateManager.getInstance().onLogin();
            started = true;
        } else if (started) {
            TuyaTtsOperateManager.getInstance().onLogout();
            started = false;
        }
    }
}
