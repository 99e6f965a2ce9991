package com.tuya.smart.logupload;

import android.os.Bundle;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.framework.config.EventModule;

/** Tags the log-upload SDK's logs with the user on the app's login and logout events. */
public class LogUploadEventModule implements EventModule {

    @Override
    public void onEvent(String event, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        if (bundle.getBoolean("login")) {
            Utils.login(MicroContext.getApplication());
        } else {
            Utils.logout(MicroContext.getApplication());
        }
    }
}
