/*
 * Adapts a Paho token to the fusion IMqttToken interface so fusion listeners can be given Paho
 * results; MqttModel wraps its connect tokens in it before posting them to the caller. The wrapper
 * keeps no state of its own, so completion, exceptions, user context and listener changes all live
 * in the Paho token and are shared with anyone else holding it.
 */
package com.tuya.iotfusion.mqtt.clientv3;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.internal.wire.MqttWireMessage;

/**
 * A Paho token seen as a fusion token; every call goes to the Paho token.
 */
public class MqttTokenWrapper implements IMqttToken {

    /**
     * Public, so callers can reach the underlying Paho token directly.
     */
    public final org.eclipse.paho.client.mqttv3.IMqttToken token;

    /**
     * Stored as given with no check; every method dereferences it, so it must be non-null.
     */
    public MqttTokenWrapper(org.eclipse.paho.client.mqttv3.IMqttToken token) {
        this.token = token;
    }

    @Override
    public void waitForCompletion() throws MqttException {
        token.waitForCompletion();
    }

    @Override
    public void waitForCompletion(long timeout) throws MqttException {
        token.waitForCompletion(timeout);
    }

    @Override
    public boolean isComplete() {
        return token.isComplete();
    }

    @Override
    public MqttException getException() {
        return token.getException();
    }

    @Override
    public void setActionCallback(IMqttActionListener listener) {
        token.setActionCallback(listener);
    }

    @Override
    public IMqttActionListener getActionCallback() {
        return token.getActionCallback();
    }

    @Override
    public IMqttAsyncClient getClient() {
        return token.getClient();
    }

    @Override
    public String[] getTopics() {
        return token.getTopics();
    }

    @Override
    public void setUserContext(Object userContext) {
        token.setUserContext(userContext);
    }

    @Override
    public Object getUserContext() {
        return token.getUserContext();
    }

    @Override
    public int getMessageId() {
        return token.getMessageId();
    }

    @Override
    public int[] getGrantedQos() {
        return token.getGrantedQos();
    }

    /**
     * MqttModel reads this to pass the session-present flag to connectComplete.
     */
    @Override
    public boolean getSessionPresent() {
        return token.getSessionPresent();
    }

    @Override
    public MqttWireMessage getResponse() {
        return token.getResponse();
    }
}
