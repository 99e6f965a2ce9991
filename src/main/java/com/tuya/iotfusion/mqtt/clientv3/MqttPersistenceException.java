package com.tuya.iotfusion.mqtt.clientv3;

/**
 * A failure of the fusion MQTT client's message store, as the Paho store reports it.
 */
public class MqttPersistenceException extends org.eclipse.paho.client.mqttv3.MqttPersistenceException {
    public MqttPersistenceException(int reasonCode, Throwable cause) {
        super(reasonCode, cause);
    }
}
