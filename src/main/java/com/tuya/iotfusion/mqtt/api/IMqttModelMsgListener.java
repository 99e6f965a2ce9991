package com.tuya.iotfusion.mqtt.api;

/**
 * T matches the Class<T> passed at registration, so msg needs no cast.
 */
public interface IMqttModelMsgListener<T> {

    /**
     * @param msg 二级消息体
     */
    void onModelResult(T msg);
}
