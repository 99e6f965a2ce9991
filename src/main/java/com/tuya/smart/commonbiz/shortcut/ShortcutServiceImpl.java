package com.tuya.smart.commonbiz.shortcut;

import android.content.Context;

import com.tuya.smart.commonbiz.shortcut.api.AbsShortcutService;
import com.tuya.smart.commonbiz.shortcut.api.IShortcutPlugin;
import com.tuya.smart.commonbiz.shortcut.device.DeviceShortcutPlugin;

/**
 * The launcher-shortcut service: kind 1 is a device's shortcut (DeviceShortcutPlugin), the only
 * kind there is.
 */
public class ShortcutServiceImpl extends AbsShortcutService {
    @Override
    public IShortcutPlugin factory(Context context, int type) {
        return type == 1 ? new DeviceShortcutPlugin(context) : null;
    }
}
