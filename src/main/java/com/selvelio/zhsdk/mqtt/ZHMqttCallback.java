/*
 * Callbacks for a connection opening, closing, and each message with its topic.
 */
package com.selvelio.zhsdk.mqtt;

public interface ZHMqttCallback {
    void onConnected();

    void onClosed();

    void onMessage(String topic, String message);

}
