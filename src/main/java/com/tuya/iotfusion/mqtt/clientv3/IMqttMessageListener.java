package com.tuya.iotfusion.mqtt.clientv3;

/**
 * Receives each message that arrives on a subscribed topic.
 */
public interface IMqttMessageListener {

    void messageArrived(String topic, MqttMessage message);
}
