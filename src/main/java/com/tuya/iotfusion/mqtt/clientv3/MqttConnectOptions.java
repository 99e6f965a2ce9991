package com.tuya.iotfusion.mqtt.clientv3;

/**
 * The fusion MQTT client's connect options: Paho's.
 */
public class MqttConnectOptions extends org.eclipse.paho.client.mqttv3.MqttConnectOptions {
}
