package com.tuya.smart.panel.usecase.panelmore.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tuya.smart.commonbiz.shortcut.device.domain.model.DeviceModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * The launcher shortcut of one device of a home, offered by the "more" page.
 */
public class ShortcutModel extends DeviceModel {
    public Context context;
    public Bundle bundle = new Bundle();

    public ShortcutModel(Context context, String devId, long homeId) {
        this.context = context;
        bundle.putString(EXTRA_KEY_DEV_ID, devId);
        bundle.putString(EXTRA_KEY_HOME_ID, String.valueOf(homeId));
        parseExtParams();
    }

    @Override
    public void parseExtParams() {
        devId = bundle.getString(EXTRA_KEY_DEV_ID);
        homeId = bundle.getString(EXTRA_KEY_HOME_ID);
    }

    @Override
    public Bundle getExtParams() {
        return bundle;
    }

    @Override
    public Context getOwnerContext() {
        return context;
    }

    @Override
    public String getLabel() {
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        return bean == null ? "" : bean.getName();
    }

    @Override
    public Bitmap icon() {
        return null;
    }
}
