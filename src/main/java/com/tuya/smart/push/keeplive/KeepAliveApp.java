/*
 * Handles the route KeepAliveAppAction and opens KeepAliveActivity when the action is
 * gotoPermission. Any other target, a missing bundle or another action does nothing. The whole
 * bundle goes on as the activity's extras.
 */
package com.tuya.smart.push.keeplive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;

/** Route KeepAliveAppAction: action gotoPermission opens the keep-alive checklist. */
public class KeepAliveApp extends ModuleApp {
    public static final String TARGET = "KeepAliveAppAction";
    public static final String ACTION_GOTO_PERMISSION = "gotoPermission";

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        if (!TARGET.equals(target) || bundle == null || !ACTION_GOTO_PERMISSION.equals(bundle.getString("action"))) {
            return;
        }
        Intent intent = new Intent(context, KeepAliveActivity.class);
        intent.putExtras(bundle);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
