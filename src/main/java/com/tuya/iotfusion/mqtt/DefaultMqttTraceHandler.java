/*
 * Implements MqttErrorListener with info and debug hooks that do nothing; the error hook joins the
 * message and the exception's message into one local string.
 */
package com.tuya.iotfusion.mqtt;

public class DefaultMqttTraceHandler implements MqttErrorListener {
    @Override
    public void logInfo(String TAG, String message) {

    }

    @Override
    public void logDebug(String TAG, String message) {

    }

    @Override
    public void logError(String TAG, String message, Exception e) {
        String finalMessage = message + ": " + e.getMessage();
    }
}
