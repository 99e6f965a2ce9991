package com.tuya.iotfusion.mqtt.api;

/**
 * The message arrives as a plain Object; implementations must check and cast its type.
 */
public interface IMqttDeviceListener {

    /**
     * some msg artived
     *
     * @param msg 二级消息体
     */
    void onDeviceMsgArrived(Object msg);
}
