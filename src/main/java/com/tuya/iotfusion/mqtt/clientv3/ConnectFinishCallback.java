package com.tuya.iotfusion.mqtt.clientv3;

/**
 * Called when a connect attempt has ended, successfully or not; reconnect is true when the client
 * had been connected before.
 */
public interface ConnectFinishCallback {

    void connectFinish(boolean reconnect, IMqttToken asyncActionToken);
}
