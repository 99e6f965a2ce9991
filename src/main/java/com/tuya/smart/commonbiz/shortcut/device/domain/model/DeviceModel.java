/*
 * Base for device shortcut parameters: subclasses fill devId and homeId in parseExtParams, and the
 * shortcut id and launch intent are built from them.
 */
package com.tuya.smart.commonbiz.shortcut.device.domain.model;

import android.content.ComponentName;
import android.content.Intent;

import com.tuya.smart.commonbiz.shortcut.api.IShortcutPlugin;

public abstract class DeviceModel implements IShortcutPlugin.Params {

    public static final String EXTRA_KEY_HOME_ID = "shortcut_home_id";
    public static final String EXTRA_KEY_DEV_ID = "shortcut_dev_id";
    public static String DEVICE_SHORTCUT_ID_PREFIX = "device_shortcut_";


    public static final String TAG = "DeviceModel";


    public String devId;

    public String homeId;
    public static final String DEFAULT_COMPONENT_CLZ_NAME = "com.tuya.smart.hometab.activity.shortcut";

    public abstract void parseExtParams();

    @Override
    public Intent launchIntent() {
        // ComponentName(Context, String) takes its package from the owner context, so the target
        // class must exist in that package.
        return new Intent().setComponent(new ComponentName(getOwnerContext(), DEFAULT_COMPONENT_CLZ_NAME));
    }

    @Override
    public String shortcutId() {
        // Parsing is lazy and runs only while either id is still null. For example, devId "abc"
        // gives "device_shortcut_abc".
        if (devId == null || homeId == null) {
            parseExtParams();
        }
        return DEVICE_SHORTCUT_ID_PREFIX.concat(devId);
    }
}
