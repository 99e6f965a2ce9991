// Stand-in for the cloud SDK enum com.tuya.smart.interior.device.bean.CommunicationEnum (not in the first
// commit): the channels a device is reached by.
package com.tuya.smart.interior.device.bean;

public enum CommunicationEnum {
    LAN, MQTT, HTTP, BLE, SIGMESH, MESH
}
