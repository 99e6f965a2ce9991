// Stand-in for paho's Android MQTT client (org.eclipse.paho.android.service.MqttAndroidClient; the
// paho Android service is not served): the members ZHMqttService calls, talking to the in-process broker
// of the cloud stand-in (standin.cloud.MqttBroker) instead of a network connection to serverURI.
// connect() checks the user name and password with the broker; results and messages come on the main looper.
package org.eclipse.paho.android.service;

import android.content.Context;

import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttToken;

import standin.cloud.Cloud;
import standin.cloud.MqttBroker;

public class MqttAndroidClient implements MqttBroker.Client {
    private final String serverURI;
    private final String clientId;
    private MqttCallback callback;
    private DisconnectedBufferOptions bufferOpts;

    public MqttAndroidClient(Context context, String serverURI, String clientId) {
        this.serverURI = serverURI;
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setCallback(MqttCallback callback) {
        this.callback = callback;
    }

    public void setBufferOpts(DisconnectedBufferOptions bufferOpts) {
        this.bufferOpts = bufferOpts;
    }

    public boolean isConnected() {
        return MqttBroker.connected(this);
    }

    public IMqttToken connect(MqttConnectOptions options, Object userContext, final IMqttActionListener listener) {
        final MqttToken token = new MqttToken(clientId);
        token.setUserContext(userContext);
        final boolean ok = MqttBroker.connect(this, options.getUserName(), options.getPassword());
        Cloud.post(() -> {
            if (ok && callback instanceof MqttCallbackExtended) {
                ((MqttCallbackExtended) callback).connectComplete(false, serverURI);
            }
            if (listener != null) {
                if (ok) {
                    listener.onSuccess(token);
                } else {
                    listener.onFailure(token, new MqttException(MqttException.REASON_CODE_FAILED_AUTHENTICATION));
                }
            }
        });
        return token;
    }

    public IMqttToken subscribe(String topic, int qos) throws MqttException {
        if (!MqttBroker.subscribe(this, topic)) {
            throw new MqttException(MqttException.REASON_CODE_CLIENT_NOT_CONNECTED);
        }
        return new MqttToken(clientId);
    }

    public IMqttToken disconnect() {
        MqttBroker.disconnect(this);
        return new MqttToken(clientId);
    }

    public void close() {
        MqttBroker.disconnect(this);
    }

    public void unregisterResources() {
    }

    @Override
    public void deliver(String topic, byte[] payload) {
        if (callback != null && isConnected()) {
            try {
                callback.messageArrived(topic, new MqttMessage(payload));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
