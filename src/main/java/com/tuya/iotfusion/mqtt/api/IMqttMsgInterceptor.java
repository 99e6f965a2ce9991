package com.tuya.iotfusion.mqtt.api;

import com.tuya.iotfusion.mqtt.clientv3.MqttMessage;

/**
 * Sees each undecoded MqttMessage with its topic; it is installed through
 * IMqttServer.setMessageInterceptor.
 */
public interface IMqttMsgInterceptor {

    /**
     *
     * @param topic MQTT topic
     * @param message MQTT the message
     * @return is handled ?
     * true  handled
     * false not handled
     */
    boolean onMsgArrive(String topic, MqttMessage message);
}
