package com.tuya.iotfusion.mqtt.clientv3.persist;

import com.tuya.iotfusion.mqtt.clientv3.MqttPersistenceException;

/**
 * The fusion MQTT client's file store of in-flight messages: Paho's file store in a folder, its
 * failures reported as the fusion client's.
 */
public class MqttDefaultFilePersistence extends org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence {
    public MqttDefaultFilePersistence(String directory) {
        super(directory);
    }

    @Override
    public void open(String clientId, String serverURI) throws MqttPersistenceException {
        try {
            super.open(clientId, serverURI);
        } catch (org.eclipse.paho.client.mqttv3.MqttPersistenceException e) {
            throw new MqttPersistenceException(e.getReasonCode(), e.getCause());
        }
    }
}
