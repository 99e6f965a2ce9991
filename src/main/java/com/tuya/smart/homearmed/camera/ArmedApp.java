/*
 * Opens CameraListActivity for the camera list route and passes the bundle on as extras.
 */
package com.tuya.smart.homearmed.camera;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.homearmed.camera.activity.CameraListActivity;

/** Routes of the security cameras (ArmedRouter): the home's cameras with their covers. */
public class ArmedApp extends ModuleApp {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        // Any other target is ignored.
        if (!ArmedRouter.ACTIVITY_CAMERA_LIST.equals(target)) {
            return;
        }
        Intent intent = new Intent(context, CameraListActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an Activity, such as the application.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
