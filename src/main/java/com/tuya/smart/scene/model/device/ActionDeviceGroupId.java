package com.tuya.smart.scene.model.device;

/** The devices and groups a home offers as actions (answer type). */
public class ActionDeviceGroupId {
}
