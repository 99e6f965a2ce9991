// Stand-in for the cloud SDK's com.tuya.smart.android.device.enums.TuyaSmartThingMessageType (not in the first
// commit): the kinds of thing-model message a device takes.
package com.tuya.smart.android.device.enums;

public enum TuyaSmartThingMessageType {
    PROPERTY,
    ACTION,
    EVENT
}
