package com.tuya.smart.activator.device.list.api.interfaces;

/**
 * Told when the device list page's toolbar divider shows or hides (its host draws the toolbar).
 */
public interface IToolbarLineStateListener {
}
