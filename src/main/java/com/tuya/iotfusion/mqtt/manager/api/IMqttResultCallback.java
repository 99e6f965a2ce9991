/*
 * Reports one operation's result: success, or an error code and message.
 */
package com.tuya.iotfusion.mqtt.manager.api;

public interface IMqttResultCallback {

    void onSuccess();

    void onError(String errorCode, String errorMessage);

}
