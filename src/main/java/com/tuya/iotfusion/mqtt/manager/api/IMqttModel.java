/*
 * Operations on an MQTT client: connect, subscribe to one topic or to arrays of filters and QoS
 * values, unsubscribe, publish bytes and get a delivery token, close, and report isRealConnect.
 * Results come back through IMqttResultCallback.
 */
package com.tuya.iotfusion.mqtt.manager.api;

import com.tuya.iotfusion.mqtt.clientv3.IMqttDeliveryToken;

public interface IMqttModel {

    void connect();

    void subscribe(final String topic, final int qos, final IMqttResultCallback iMqttResultCallback);

    void subscribe(final String[] topicFilters, final int[] qos, final IMqttResultCallback iMqttResultCallback);

    void unSubscribe(final String topic, final IMqttResultCallback iMqttResultCallback);

    IMqttDeliveryToken publish(final String topic, final byte[] data, final int qos, final boolean retained, final IMqttResultCallback iMqttResultCallback);

    void close();

    boolean isRealConnect();

}
