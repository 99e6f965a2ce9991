package com.tuya.iotfusion.mqtt;

/**
 * Receives the MQTT client's log lines: information, debug output and errors with their cause.
 */
public interface MqttErrorListener {

    void logInfo(String tag, String message);

    void logDebug(String tag, String message);

    void logError(String tag, String message, Exception e);
}
