/*
 * Sends every route target of this module to the Wi-Fi group device screen, with the route bundle
 * as extras. The target string is not checked.
 */
package com.tuya.smart.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.group.activity.GroupDeviceListActivity;

/**
 * Routes add_wifi_standard_group (extra devId) and edit_wifi_standard_group (extra extra_group_id) to the
 * Wi-Fi group screen.
 */
public class GroupApp extends ModuleApp {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        // The bundle carries devId, extra_group_id or the zigbee extras, and these pick the
        // screen's mode.
        Intent intent = new Intent(context, GroupDeviceListActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // An activity with a non-negative request code gets a result back; a negative code means a
        // plain start.
        if (context instanceof Activity && requestCode >= 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
            return;
        }
        // A non-activity context needs a new task to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
