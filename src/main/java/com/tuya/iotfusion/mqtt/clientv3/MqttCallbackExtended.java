package com.tuya.iotfusion.mqtt.clientv3;

/**
 * Events of an MQTT connection: connected (reconnect is true when it had been connected before,
 * sessionPresent whether the broker kept the session), connection lost, a message arrived, and a
 * published message delivered.
 */
public interface MqttCallbackExtended {

    void connectComplete(boolean reconnect, boolean sessionPresent, IMqttToken asyncActionToken);

    void connectionLost(Throwable cause);

    void messageArrived(String topic, MqttMessage message);

    void deliveryComplete(IMqttDeliveryToken token);
}
