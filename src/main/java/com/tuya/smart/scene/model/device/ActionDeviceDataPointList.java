package com.tuya.smart.scene.model.device;

/** The data points a device offers as actions (answer type). */
public class ActionDeviceDataPointList {
}
