package com.tuya.smart.activator.device.list.api.interfaces;

/**
 * Told when the device list page's toolbar changes state (its host draws the toolbar).
 */
public interface IToolbarStateListener {
}
