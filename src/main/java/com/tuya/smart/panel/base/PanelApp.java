/*
 * Maps a route target to one of the panel module's activities and starts it, copying the caller's
 * bundle into the intent as extras. Several targets share one activity, and the "more" page is
 * picked at run time from the bundle and PanelMoreRegister. An unknown target starts nothing. How
 * the activity starts depends on whether the context is an Activity and on requestCode.
 */
package com.tuya.smart.panel.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.panel.alarm.AlarmRouter;
import com.tuya.smart.panel.alarm.activity.AlarmActivity;
import com.tuya.smart.panel.base.activity.DevInfoActivity;
import com.tuya.smart.panel.base.activity.DevPanelMoreActivity;
import com.tuya.smart.panel.base.activity.GroupPanelMoreActivity;
import com.tuya.smart.panel.base.presenter.PanelMorePresenter;
import com.tuya.smart.panel.base.utils.PanelMoreRegister;
import com.tuya.smart.panel.newota.OtaModuleRouter;
import com.tuya.smart.panel.newota.activity.OTAUpdateActivity;

/**
 * Routes of the panel module's own screens (PanelRouter).
 */
public class PanelApp extends ModuleApp {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        if (TextUtils.equals(target, PanelRouter.ACTIVITY_DEVICE_INFO)) {
            intent.setClass(context, DevInfoActivity.class);
        } else if (TextUtils.equals(target, PanelRouter.ACTIVITY_PANEL_MORE) || TextUtils.equals(target, PanelRouter.ACTIVITY_MORE)) {
            // Both "more" targets defer to moreActivity, which reads the bundle to choose a
            // group's page or a device's page.
            intent.setClass(context, moreActivity(bundle));
        } else if (TextUtils.equals(target, OtaModuleRouter.ACTIVITY_UPDATE_OTA)) {
            intent.setClass(context, OTAUpdateActivity.class);
        } else if (TextUtils.equals(target, AlarmRouter.ACTIVITY_ALARM) || TextUtils.equals(target, AlarmRouter.ACTIVITY_GROUP_ALARM)
                || TextUtils.equals(target, AlarmRouter.ACTIVITY_NEW_ALARM)) {
            intent.setClass(context, AlarmActivity.class);
        } else if (TextUtils.equals(target, PanelRouter.ACTIVITY_DEV_NETWORK_CHECK)) {
            intent.setClass(context, com.tuya.smart.panel.base.activity.NetworkCheckActivity.class);
        } else if (TextUtils.equals(target, PanelRouter.ACTIVITY_DEV_BASE_INFO)) {
            intent.setClass(context, com.tuya.smart.panel.base.activity.DevBaseInfoActivity.class);
        } else if (TextUtils.equals(target, PanelRouter.ACTIVITY_PANEL_RN) || TextUtils.equals(target, PanelRouter.ACTIVITY_RN)
                || TextUtils.equals(target, "rn_camera_panel")) {
            intent.setClass(context, com.tuya.smart.panel.base.activity.BasePanelReactActivity.class);
        } else {
            // Unknown targets leave here, before an intent is started.
            return;
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (context instanceof Activity) {
            // Only an Activity can receive a result; a requestCode of 0 or below starts the
            // activity without one.
            if (requestCode > 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            // Android requires a new task when an activity is started from a context that is not
            // an Activity, such as the application context; requestCode is ignored on this path.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * The "more" page: a group's (extra_is_group) GroupPanelMoreActivity, a device's
     * DevPanelMoreActivity; PanelMoreRegister's pages first.
     */
    private static Class<?> moreActivity(Bundle bundle) {
        // A null bundle or a missing flag means a device's page.
        boolean group = bundle != null && bundle.getBoolean(PanelMorePresenter.EXTRA_IS_GROUP, false);
        if (group) {
            Class<?> registered = PanelMoreRegister.loadGroupActivity();
            // A class registered with PanelMoreRegister takes priority, and null falls back to the
            // module's own page.
            return registered != null ? registered : GroupPanelMoreActivity.class;
        }
        Class<?> registered = PanelMoreRegister.loadDevActivity();
        return registered != null ? registered : DevPanelMoreActivity.class;
    }
}
