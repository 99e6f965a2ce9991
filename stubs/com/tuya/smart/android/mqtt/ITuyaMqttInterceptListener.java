// Stand-in for the cloud SDK's com.tuya.smart.android.mqtt.ITuyaMqttInterceptListener (not in the first commit):
// a listener of the MQTT channel that may also keep a message from the other listeners.
package com.tuya.smart.android.mqtt;

public interface ITuyaMqttInterceptListener extends ITuyaMqttRetainChannelListener {
    boolean onMessageIntercept(MqttMessageBean message);
}
