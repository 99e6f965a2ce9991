package com.tuya.iotfusion.mqtt.api;

import com.tuya.iotfusion.mqtt.clientv3.MqttMessage;

/**
 * show the mqtt server callback date. not decode by app
 */
public interface MqttMessageRespListener {
    /**
     * Gets the topic and the undecoded MqttMessage; the parse listener gets gwId and JSON instead.
     */
    void onMqttReceivedSuccess(String topic, MqttMessage data);
}
