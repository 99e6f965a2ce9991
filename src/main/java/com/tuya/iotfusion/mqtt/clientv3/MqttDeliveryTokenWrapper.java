/*
 * Adapts a Paho delivery token to the fusion IMqttDeliveryToken interface, adding getMessage on
 * top of MqttTokenWrapper.
 */
package com.tuya.iotfusion.mqtt.clientv3;

import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * A Paho delivery token seen as a fusion delivery token.
 */
public class MqttDeliveryTokenWrapper extends MqttTokenWrapper implements IMqttDeliveryToken {

    public MqttDeliveryTokenWrapper(org.eclipse.paho.client.mqttv3.IMqttDeliveryToken token) {
        super(token);
    }

    @Override
    public org.eclipse.paho.client.mqttv3.MqttMessage getMessage() throws MqttException {
        // Casts the wrapped token back to Paho's delivery token type, the type the constructor
        // takes, and returns its message.
        return ((org.eclipse.paho.client.mqttv3.IMqttDeliveryToken) token).getMessage();
    }
}
