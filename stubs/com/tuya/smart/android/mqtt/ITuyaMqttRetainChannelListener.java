// Stand-in for the cloud SDK type com.tuya.smart.android.mqtt.ITuyaMqttRetainChannelListener (not in the first commit): told each message of the MQTT channel.
package com.tuya.smart.android.mqtt;

public interface ITuyaMqttRetainChannelListener {
    void onMessageReceived(MqttMessageBean bean);
}
