/*
 * Listener for connection attempts: one hook at the start, one on success, and one on failure with
 * an error code and message.
 */
package com.tuya.iotfusion.mqtt.manager.api;

import com.tuya.iotfusion.mqtt.clientv3.IMqttToken;

public interface IMqttCallback {

    void onConnectBegin();

    void onConnectError(IMqttToken iMqttToken, String errorCode, String errorMessage);

    void onConnectSuccess(IMqttToken iMqttToken);
}
