package com.tuya.iotfusion.mqtt.clientv3;

/**
 * Outcome of an asynchronous MQTT action, with the action's token.
 */
public interface IMqttActionListener {

    void onSuccess(IMqttToken asyncActionToken);

    void onFailure(IMqttToken asyncActionToken, Throwable exception);
}
