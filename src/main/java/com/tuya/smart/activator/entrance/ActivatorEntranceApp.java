package com.tuya.smart.activator.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.activator.entrance.activity.ActivatorEntranceActivity;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.deviceconfig.sub.search.SubDeviceConfigSearchActivity;

/**
 * Routes the add-device entry (TuyaConfigRouter.ACTIVITY_ADD_DEVICE) to the category page and a
 * gateway's sub-device search (ACTIVITY_DEVICE_GW_SUB_CONFIG, extra "gwId") to its page; the
 * scanner's device codes go to TuyaConfigManagerImpl on the scanning page: a parsed code
 * (action_name, action_data, source_from), a device to bind by uuid (uuid, devId), a virtual device
 * (productId, token, configInfo) and a GPRS device's uuid for the activation page waiting for it.
 */
public class ActivatorEntranceApp extends ModuleApp {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        Bundle extras = bundle == null ? new Bundle() : bundle;
        if (TextUtils.equals(target, TuyaConfigRouter.ACTIVITY_SCAN_PARSE_QRCODE_DEVICE_BIND)) {
            TuyaConfigManagerImpl.getInstance().parseScannedData(context, extras.getString("action_name"),
                    extras.getString("action_data"), extras.getString("source_from"));
            return;
        } else if (TextUtils.equals(target, TuyaConfigRouter.ACTIVITY_SCAN_ADD_DEVICE)) {
            TuyaConfigManagerImpl.getInstance().addDevice(context, extras.getString("uuid"), extras.getString("devId"));
            return;
        } else if (TextUtils.equals(target, TuyaConfigRouter.ACTIVITY_SCAN_ADD_VIRTUAL_DEVICE)) {
            TuyaConfigManagerImpl.getInstance().addVirtualDev(context, extras);
            return;
        } else if (TextUtils.equals(target, TuyaConfigRouter.ACTIVITY_SCAN_GPRS_DEVICE_CONFIG)) {
            TuyaConfigManagerImpl.getInstance().notifyGprsConfigUuid(extras.getString("uuid"));
            return;
        }
        Intent intent;
        if (TextUtils.equals(target, TuyaConfigRouter.ACTIVITY_ADD_DEVICE)) {
            intent = new Intent(context, ActivatorEntranceActivity.class);
        } else if (TextUtils.equals(target, TuyaConfigRouter.ACTIVITY_DEVICE_GW_SUB_CONFIG)) {
            intent = new Intent(context, SubDeviceConfigSearchActivity.class);
            // a lightning router also hands its Wi-Fi to the lightning devices it hears
            String gwId = bundle == null ? null : bundle.getString("gwId");
            if (gwId != null && com.tuya.smart.activator.core.api.TyDeviceActivator.INSTANCE
                    .getLightningRouterDeviceList(com.tuya.smart.activator.ui.kit.constant.ActivatorContext.INSTANCE.getHomeId()).contains(gwId)) {
                intent = new Intent(context, com.tuya.smart.activator.auto.ui.lightning.activity.DeviceLightningConfigActivity.class);
            }
        } else {
            return;
        }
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
