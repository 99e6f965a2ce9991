/*
 * Keeps one launch id per process, creates it on first request, and also saves it to preferences
 * under app_start_id.
 */
package com.tuya.smart.statsdk.utils;

import android.text.TextUtils;

import com.tuya.smart.android.base.utils.PreferencesUtil;

public class StartSessionTool {
    public String APP_LAUNCH_ID = null;
    public static final String APP_START_ID = "app_start_id";

    /**
     * The holder class is initialised only on the first getInstance, which gives one lazily built
     * instance.
     */
    public static final class INSTANCE_HOLDER {
        public static final StartSessionTool INSTANCE = new StartSessionTool();
    }

    public static StartSessionTool getInstance() {
        return INSTANCE_HOLDER.INSTANCE;
    }

    private StartSessionTool() {
    }

    public void createAppStartId() {
        String startId = TuyaUUID.createUUID();
        APP_LAUNCH_ID = startId;
        PreferencesUtil.set(APP_START_ID, startId);
    }

    /**
     * A null id means none yet, so a new UUID is created and stored. An empty string instead
     * reloads the saved value. After resetAppStartId, the next call creates a fresh id.
     */
    public String getAppStartId() {
        if (APP_LAUNCH_ID == null) {
            createAppStartId();
        } else if (TextUtils.isEmpty(APP_LAUNCH_ID)) {
            APP_LAUNCH_ID = PreferencesUtil.getString(APP_START_ID);
        }
        return APP_LAUNCH_ID;
    }

    public void resetAppStartId() {
        APP_LAUNCH_ID = null;
    }

}
