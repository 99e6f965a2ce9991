/*
 * Maps each security route name to a page and starts it. Several routes share a page: the gateway
 * and mode-settings routes both open the mode page, the delay and security routes both open the
 * delay page, and all three alarm routes open the alarm page. The bundle's extras are copied onto
 * the intent.
 */
package com.tuya.smart.homearmed.protection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.homearmed.protection.activity.AlarmActivity;
import com.tuya.smart.homearmed.protection.activity.EmergencyAddActivity;
import com.tuya.smart.homearmed.protection.activity.EmergencyListActivity;
import com.tuya.smart.homearmed.protection.activity.ModeDelayActivity;
import com.tuya.smart.homearmed.protection.activity.ModeDeviceListActivity;
import com.tuya.smart.homearmed.protection.activity.SecurityModeActivity;

/**
 * Routes of the home security pages (ProtectionRouter): the home's mode page, a mode's delays and
 * sensors, the emergency contacts and the form that adds or edits one.
 */
public class ProtectionApp extends ModuleApp {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        Class<?> page;
        switch (target) {
            case ProtectionRouter.ACTIVITY_SECURITY_PROTECT_GATEWAY:
            case ProtectionRouter.ACTIVITY_SECURITY_MODE_SETTINGS:
                page = SecurityModeActivity.class;
                break;
            case ProtectionRouter.ACTIVITY_SECURITY_MODE_DELAY:
            case ProtectionRouter.ACTIVITY_SECURITY_MODE_SECURITY:
                page = ModeDelayActivity.class;
                break;
            case ProtectionRouter.ACTIVITY_SECURITY_MODE_DEVICE_LIST:
                page = ModeDeviceListActivity.class;
                break;
            case ProtectionRouter.ACTIVITY_SECURITY_EMERGENCY_ORDER:
                page = EmergencyListActivity.class;
                break;
            case ProtectionRouter.ACTIVITY_SECURITY_EMERGENCY_ADD:
                page = EmergencyAddActivity.class;
                break;
            case ProtectionRouter.ACTIVITY_SECURITY_PROTECT_ALARMING:
            case ProtectionRouter.ACTIVITY_SECURITY_SOS_ALARMING:
            case ProtectionRouter.ACTIVITY_SECURITY_DEVICE_BYPASS:
                page = AlarmActivity.class;
                break;
            default:
                // An unknown route starts nothing and reports nothing, so the caller gets no sign
                // that it was ignored.
                return;
        }
        Intent intent = new Intent(context, page);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Only an Activity can get a result back for requestCode. Any other context, such as the
        // application, needs the new-task flag, and requestCode is then unused.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
