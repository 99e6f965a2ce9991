package com.tuya.smart.activator.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.activator.entrance.activity.ActivatorEntranceActivity;
import com.tuya.smart.api.module.ModuleApp;

/**
 * Routes the add-device entry (TuyaConfigRouter.ACTIVITY_ADD_DEVICE) to the category page.
 */
public class ActivatorEntranceApp extends ModuleApp {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        if (!TextUtils.equals(target, TuyaConfigRouter.ACTIVITY_ADD_DEVICE)) {
            return;
        }
        Intent intent = new Intent(context, ActivatorEntranceActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (context instanceof Activity) {
            if (requestCode > 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
