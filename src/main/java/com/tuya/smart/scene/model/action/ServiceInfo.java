package com.tuya.smart.scene.model.action;

/** A value-added notice service a scene can use (answer type). */
public class ServiceInfo {
}
