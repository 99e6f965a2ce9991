// Stand-in for the cloud SDK type com.tuya.smart.interior.api.ITuyaHardwarePlugin (not in the first commit): the SDK plugin of the LAN device layer.
package com.tuya.smart.interior.api;

public interface ITuyaHardwarePlugin {

    /** The LAN device layer (com.tuya.sdk.hardware.HardwareManager). */
    com.tuya.smart.interior.hardware.ITuyaHardware getHardwareInstance();
}
