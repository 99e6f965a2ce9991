/*
 * Adapts a context and a Bundle of shortcut extras into a DeviceModel. The device and home ids are
 * read from the bundle during construction.
 */
package com.tuya.smart.commonbiz.shortcut;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tuya.smart.commonbiz.shortcut.device.domain.model.DeviceModel;

public class DefaultDeviceModel extends DeviceModel {

    public Context context;

    public Bundle bundle;

    public DefaultDeviceModel(Context context, Bundle bundle) {
        this.context = context;
        this.bundle = bundle;
        // Runs after both fields are set, because it reads bundle. A null bundle leaves devId and
        // homeId unchanged.
        parseExtParams();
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
    public void parseExtParams() {
        if (null != bundle) {
            devId = bundle.getString("shortcut_dev_id");
            homeId = bundle.getString("shortcut_home_id");
        }

    }

    @Override
    public String getLabel() {
        // Fixed label, and icon() returns null.
        return "shortcut";
    }

    @Override
    public Bitmap icon() {
        return null;
    }
}
