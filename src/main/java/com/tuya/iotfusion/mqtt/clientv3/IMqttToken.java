package com.tuya.iotfusion.mqtt.clientv3;

/**
 * Token of one asynchronous MQTT action (connect, subscribe, unsubscribe, publish); it is Paho's
 * token.
 */
public interface IMqttToken extends org.eclipse.paho.client.mqttv3.IMqttToken {
}
