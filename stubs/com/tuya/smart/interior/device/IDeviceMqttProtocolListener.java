// Stand-in for the cloud SDK type com.tuya.smart.interior.device.IDeviceMqttProtocolListener (not in the first commit): told of a device MQTT message of the registered kind.
package com.tuya.smart.interior.device;

public interface IDeviceMqttProtocolListener {
    void onResult(Object bean);
}
