package com.tuya.iotfusion.mqtt.api;

/**
 * Errors arrive as a string code and message, not as an exception.
 */
public interface IMqttServerStatusCallback {

    /**
     * mqtt连接成功回调方法
     */
    void onConnectSuccess();

    /**
     * mqtt连接失败回调方法
     *
     * @param errorCode err_code
     * @param error     err_msg
     */
    void onConnectError(String errorCode, String error);
}
