package com.tuya.iotfusion.mqtt.clientv3;

/**
 * The fusion MQTT client's error, as the Paho client it runs on reports it (reason code and cause).
 */
public class MqttException extends org.eclipse.paho.client.mqttv3.MqttException {
    public MqttException(int reasonCode) {
        super(reasonCode);
    }

    public MqttException(int reasonCode, Throwable cause) {
        super(reasonCode, cause);
    }
}
