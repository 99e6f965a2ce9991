package com.tuya.iotfusion.mqtt.service;

import android.content.Context;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * The fusion copy of paho's Android client, on the served Paho client: one asynchronous client for
 * the server URI and client id, keeping its in-flight messages in memory.
 */
public class MqttAndroidClient extends MqttAsyncClient {
    public final Context context;

    public MqttAndroidClient(Context context, String serverURI, String clientId) throws MqttException {
        super(serverURI, clientId, new MemoryPersistence());
        this.context = context;
    }
}
