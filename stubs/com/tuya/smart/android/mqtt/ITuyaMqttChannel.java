// Stand-in for the cloud SDK type com.tuya.smart.android.mqtt.ITuyaMqttChannel (not in the first commit): the MQTT channel to the user's devices (TuyaHomeSdk.getMqttChannelInstance()).
package com.tuya.smart.android.mqtt;

import com.tuya.smart.sdk.api.IResultCallback;

import java.util.Map;

public interface ITuyaMqttChannel {
    void registerMqttRetainChannelListener(ITuyaMqttRetainChannelListener listener);

    void unRegisterMqttRetainChannelListener(ITuyaMqttRetainChannelListener listener);

    /** Sends a message of the given protocol to a device. */
    void sendDeviceMqttMessage(String devId, Map<String, Object> data, int protocol, IResultCallback callback);
}
