// Stand-in for the cloud SDK type com.tuya.smart.interior.device.IDeviceMqttProtocolListener (not in the first commit); called members only.
package com.tuya.smart.interior.device;

public interface IDeviceMqttProtocolListener {
}
