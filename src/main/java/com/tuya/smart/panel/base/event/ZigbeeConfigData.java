package com.tuya.smart.panel.base.event;

/**
 * Posted on the SDK's event bus when the devices of a zigbee controller's group were saved.
 */
public class ZigbeeConfigData {
}
