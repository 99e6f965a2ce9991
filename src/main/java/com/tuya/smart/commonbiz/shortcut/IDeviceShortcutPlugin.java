package com.tuya.smart.commonbiz.shortcut;

import com.tuya.smart.commonbiz.shortcut.api.IShortcutPlugin;
import com.tuya.smart.commonbiz.shortcut.device.domain.model.DeviceModel;

/**
 * Pins a device's launcher shortcut (it opens the device's panel).
 */
public interface IDeviceShortcutPlugin extends IShortcutPlugin<DeviceModel> {
}
