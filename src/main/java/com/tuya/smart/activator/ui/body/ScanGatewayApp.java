/*
 * Routes path strings to activities and launches them from the module's route entry point. A
 * static table covers three paths, the Wi-Fi chooser path is handled on its own before the table
 * lookup, and any other path is ignored without error. A non-Activity context gets a new-task flag
 * and a plain start, so a result can come back only when the caller is an Activity and the request
 * code is positive.
 */
package com.tuya.smart.activator.ui.body;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.activator.guide.api.constant.ConfigModeEnum;
import com.tuya.smart.activator.ui.body.ui.activity.DeviceResetActivity;
import com.tuya.smart.activator.ui.body.ui.activity.EmptyActivity;
import com.tuya.smart.activator.ui.body.ui.activity.ScanGatewayActivity;
import com.tuya.smart.activator.ui.body.ui.activity.WifiChooseActivity;
import com.tuya.smart.api.module.ModuleApp;

import java.util.HashMap;
import java.util.Map;

public class ScanGatewayApp extends ModuleApp {

    public static final String ACTIVITY_SCAN_GATEWAY = "activity_scan_gateway";
    public static final String ACTIVITY_EMPTY = "empty_activity";
    public static final String ACTIVITY_WIFI_CHOOSE = "wifi_choose";
    public static final String DEVICE_RESET = "device_reset";
    public static final String YS_ACTIVATOR = "ys_activator";


    /**
     * Lookup table for route; only the three paths put in the static block resolve here, while
     * wifi_choose is matched before the lookup.
     */
    public static final Map<String, Class<? extends Activity>> activityMap = new HashMap<>();

    static {
        activityMap.put(ACTIVITY_SCAN_GATEWAY, ScanGatewayActivity.class);
        activityMap.put(ACTIVITY_EMPTY, EmptyActivity.class);
        activityMap.put(DEVICE_RESET, DeviceResetActivity.class);
    }

    /**
     * @param context     上下文
     * @param path        路由path
     * @param bundle      参数
     * @param requestCode 请求码
     */
    @Override
    public void route(Context context, String path, Bundle bundle, int requestCode) {
        Class activityClass;
        if (ACTIVITY_WIFI_CHOOSE.equals(path)) {
            // The bundle is not passed on this path; the chooser starts in YS_SCAN mode with AP
            // config mode and receives the caller's request code.
            WifiChooseActivity.Companion.actionStart(context, WifiChooseActivity.WifiChooseType.YS_SCAN, "", false, requestCode, 0, ConfigModeEnum.AP);
        } else if ((activityClass = activityMap.get(path)) != null) {
            Intent intent = new Intent(context, activityClass);
            intent.putExtras(bundle);
            // An Activity can start another activity in its own task, but a non-Activity context
            // such as the application context needs FLAG_ACTIVITY_NEW_TASK to start one.
            boolean needLaunch = context instanceof Activity;
            if(!needLaunch){
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Example: an Activity with requestCode 5 gets startActivityForResult, while the same
            // Activity with requestCode 0, or any non-Activity context, falls through to
            // startActivity.
            if (requestCode > 0 && needLaunch) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }
    }
}
