package com.tuya.iotfusion.mqtt.clientv3;

/**
 * Token of a published message; it is Paho's delivery token.
 */
public interface IMqttDeliveryToken extends IMqttToken, org.eclipse.paho.client.mqttv3.IMqttDeliveryToken {
}
