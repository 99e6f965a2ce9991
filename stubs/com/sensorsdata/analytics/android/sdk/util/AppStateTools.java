// Stand-in for the analytics SDK's app state com.sensorsdata.analytics.android.sdk.util.AppStateTools
// (com.sensorsdata.analytics.android:common, not served here), under the minified names unnamed.WindowViewReflector
// calls: its instance (d) and the activity in front (c), which here is the one the app's activity stack keeps
// (com.tuya.smart.utils.ActivityStackUtil, kept by the app's lifecycle callbacks).
package com.sensorsdata.analytics.android.sdk.util;

import android.app.Activity;

import com.tuya.smart.utils.ActivityStackUtil;

public final class AppStateTools {
    private static final AppStateTools INSTANCE = new AppStateTools();

    public static AppStateTools d() {
        return INSTANCE;
    }

    public Activity c() {
        return ActivityStackUtil.getForeActivity();
    }
}
