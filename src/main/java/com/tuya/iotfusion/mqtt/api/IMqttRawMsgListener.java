package com.tuya.iotfusion.mqtt.api;

/**
 * Receives protocol, dataId and JSON data bundled in one MqttRawMessage.
 */
public interface IMqttRawMsgListener {

    /**
     * some msg artived
     *
     * @param msg 二级消息体
     */
    void onRawMessageReceived(MqttRawMessage msg);
}
