package com.tuya.smart.activator.ui.kit.eventbus.model;

/**
 * Event: the list of devices added by the running flow changed.
 */
public class DevConfigSuccessUpdateEventModel {
}
