package com.tuya.iotfusion.mqtt.clientv3.internal;

/**
 * A transport of the fusion MQTT client (TCP, TLS, web socket): Paho's network module.
 */
public interface NetworkModule extends org.eclipse.paho.client.mqttv3.internal.NetworkModule {
}
