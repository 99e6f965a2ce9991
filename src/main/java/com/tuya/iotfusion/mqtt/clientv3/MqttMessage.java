package com.tuya.iotfusion.mqtt.clientv3;

/**
 * The fusion MQTT message: Paho's message, as received from or sent to the broker.
 */
public class MqttMessage extends org.eclipse.paho.client.mqttv3.MqttMessage {

    public MqttMessage(byte[] payload) {
        super(payload);
    }

    /**
     * Copy of a message Paho delivered: payload, QoS, retained flag and message id.
     */
    public MqttMessage(org.eclipse.paho.client.mqttv3.MqttMessage message) {
        super(message.getPayload());
        setQos(message.getQos());
        setRetained(message.isRetained());
        setDuplicate(message.isDuplicate());
        setId(message.getId());
    }
}
