/*
 * Wraps one Paho MqttAsyncClient, which connect() creates lazily from the settings MqttBuilder
 * gathered and reuses until close() drops it. Paho invokes its listeners and pahoCallback on its
 * own threads, and each outcome is reposted through mainHandler, so apart from onConnectBegin
 * every caller callback runs on the main looper. The fields client, connectInProgress and
 * everConnected are shared between callers and Paho threads; they are written under the instance
 * lock in connect(), close() and the connect outcome handlers. subscribe, unSubscribe and publish
 * need a connected client and report failure through their result callback instead of throwing.
 */
package com.tuya.iotfusion.mqtt.manager.model;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tuya.iotfusion.mqtt.MqttErrorCodes;
import com.tuya.iotfusion.mqtt.MqttErrorListener;
import com.tuya.iotfusion.mqtt.clientv3.ConnectFinishCallback;
import com.tuya.iotfusion.mqtt.clientv3.IMqttActionListener;
import com.tuya.iotfusion.mqtt.clientv3.IMqttDeliveryToken;
import com.tuya.iotfusion.mqtt.clientv3.IMqttToken;
import com.tuya.iotfusion.mqtt.clientv3.MqttCallbackExtended;
import com.tuya.iotfusion.mqtt.clientv3.MqttDeliveryTokenWrapper;
import com.tuya.iotfusion.mqtt.clientv3.MqttMessage;
import com.tuya.iotfusion.mqtt.clientv3.MqttTokenWrapper;
import com.tuya.iotfusion.mqtt.manager.api.IMqttCallback;
import com.tuya.iotfusion.mqtt.manager.api.IMqttCertificationInfo;
import com.tuya.iotfusion.mqtt.manager.api.IMqttModel;
import com.tuya.iotfusion.mqtt.manager.api.IMqttResultCallback;
import com.tuya.iotfusion.mqtt.manager.api.MqttBuilder;
import com.tuya.iotfusion.mqtt.manager.bean.MqttConfigBean;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;

/**
 * The MQTT client built by MqttBuilder, on top of Paho's asynchronous client. It connects once per
 * connect() call (reconnecting is left to the caller), and reports every outcome on the main
 * thread. Error codes: F001 connect, F002 subscribe, F003 publish, F004 connection lost, F005
 * unsubscribe.
 */
public class MqttModel implements IMqttModel {

    public static final String TAG = "FusionMqttModel";

    public final IMqttCertificationInfo certificationInfo;
    public final IMqttCallback iMqttCallback;
    public final MqttConfigBean config;
    public final MqttErrorListener traceHandler;
    public final ConnectFinishCallback connectFinishCallback;
    public final IMqttActionListener connectActionListener;
    public final MqttCallbackExtended mqttCallback;
    /**
     * Bound to the main looper at construction, so every post lands on the main thread whichever
     * thread built the model.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Null before the first connect() and after close(); otherwise it is the one client whose
     * connect outcome is honoured, which the listeners compare against their captured attempt.
     */
    public MqttAsyncClient client;
    /**
     * True once a connect has succeeded, so later connects report reconnect = true.
     */
    public boolean everConnected;
    /**
     * True from handing a connect to Paho until its outcome arrives.
     */
    public boolean connectInProgress;

    /**
     * Copies references once, so assigning builder fields afterwards does not change this model.
     */
    public MqttModel(MqttBuilder builder) {
        certificationInfo = builder.mqttCertificationInfo;
        iMqttCallback = builder.iMqttCallback;
        config = builder.mqttConfigBean;
        traceHandler = builder.mqttTraceHandler;
        connectFinishCallback = builder.connectFinishCallback;
        connectActionListener = builder.connectActionListener;
        mqttCallback = builder.mqttCallback;
    }

    /**
     * Registered on each newly created client in connect(). It does not touch client or the flags,
     * so after a loss the old client stays in place and the next connect() reuses it, reporting
     * reconnect = true if it had connected before.
     */
    private final MqttCallback pahoCallback = new MqttCallback() {
        @Override
        public void connectionLost(final Throwable cause) {
            logError("connection lost", cause);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A caller with a message callback hears of the loss there (MqttManager passes
                    // it on as F004); without one, the result callback gets F004.
                    if (mqttCallback != null) {
                        mqttCallback.connectionLost(cause);
                    } else if (iMqttCallback != null) {
                        iMqttCallback.onConnectError(null, MqttErrorCodes.ERROR_CODE_F004, messageOf(cause));
                    }
                }
            });
        }

        @Override
        public void messageArrived(final String topic, org.eclipse.paho.client.mqttv3.MqttMessage message) {
            // Wrapped on Paho's thread before posting; with no mqttCallback the message is dropped
            // after wrapping.
            final MqttMessage fusionMessage = new MqttMessage(message);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mqttCallback != null) {
                        mqttCallback.messageArrived(topic, fusionMessage);
                    }
                }
            });
        }

        @Override
        public void deliveryComplete(org.eclipse.paho.client.mqttv3.IMqttDeliveryToken token) {
            final IMqttDeliveryToken fusionToken = new MqttDeliveryTokenWrapper(token);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mqttCallback != null) {
                        mqttCallback.deliveryComplete(fusionToken);
                    }
                }
            });
        }
    };

    @Override
    public synchronized void connect() {
        // Already connected, or an attempt is under way whose outcome will be reported.
        if (connectInProgress || (client != null && client.isConnected())) {
            // A call that returns here gets no onConnectBegin; its caller learns the state only
            // from the earlier attempt's callbacks or from isRealConnect().
            return;
        }
        if (iMqttCallback != null) {
            // Called directly on the caller's thread while the lock is held, unlike every outcome
            // callback, which is posted.
            iMqttCallback.onConnectBegin();
        }
        try {
            // A missing or empty URL list fails through the catch below as F001 with a null token,
            // after onConnectBegin has already been sent.
            if (config == null || config.mqttUrls == null || config.mqttUrls.isEmpty()) {
                throw new IllegalArgumentException("no mqtt server url");
            }
            if (client == null) {
                // The constructor takes the first URL, and buildOptions() lists all of them;
                // MemoryPersistence keeps in-flight message state in memory only.
                client = new MqttAsyncClient(config.mqttUrls.get(0), config.getClientId(), new MemoryPersistence());
                client.setCallback(pahoCallback);
            }
            logDebug("connect " + config.mqttUrls + " as " + config.getClientId());
            // Set before client.connect() so a connect() waiting on the lock in another thread
            // returns early; every failure path resets it in onConnectFailed().
            connectInProgress = true;
            // Captures this attempt's client so its listener can tell whether close(), or close()
            // followed by connect(), replaced it meanwhile.
            final MqttAsyncClient attempt = client;
            client.connect(buildOptions(), null, new org.eclipse.paho.client.mqttv3.IMqttActionListener() {
                @Override
                public void onSuccess(org.eclipse.paho.client.mqttv3.IMqttToken asyncActionToken) {
                    synchronized (MqttModel.this) {
                        // Example: connect() with client A, close(), then connect() with client B;
                        // when A's success arrives client is B, so A is disconnected and closed on
                        // the main thread, nothing is reported, and B's outcome alone decides the
                        // flags.
                        if (client != attempt) {
                            releaseLater(attempt);
                            return;
                        }
                        onConnected(new MqttTokenWrapper(asyncActionToken));
                    }
                }

                @Override
                public void onFailure(org.eclipse.paho.client.mqttv3.IMqttToken asyncActionToken, Throwable exception) {
                    synchronized (MqttModel.this) {
                        if (client != attempt) {
                            releaseLater(attempt);
                            return;
                        }
                        onConnectFailed(new MqttTokenWrapper(asyncActionToken), exception);
                    }
                }
            });
        } catch (MqttException | RuntimeException e) {
            // Paho's synchronous rejections and the URL check end here with a null token; the lock
            // is still held, and onConnectFailed() re-enters it since Java monitors are reentrant.
            onConnectFailed(null, e);
        }
    }

    private MqttConnectOptions buildOptions() {
        MqttConnectOptions options = new MqttConnectOptions();
        // All URLs go to Paho, which tries them in turn until one connects.
        options.setServerURIs(config.mqttUrls.toArray(new String[0]));
        options.setCleanSession(config.isCleanSession());
        options.setKeepAliveInterval(config.getKeepAlive());
        options.setConnectionTimeout(config.getTimeOut());
        if (config.getMaxInflight() > 0) {
            options.setMaxInflight(config.getMaxInflight());
        }
        options.setAutomaticReconnect(false);
        if (certificationInfo != null) {
            options.setUserName(certificationInfo.getUsername());
            // The username is set even when null; the password only when non-null, as a char
            // array.
            String password = certificationInfo.getPassword();
            if (password != null) {
                options.setPassword(password.toCharArray());
            }
        }
        // The will tells the broker's other side which client went away.
        if (!TextUtils.isEmpty(config.getWillTopic()) && !TextUtils.isEmpty(config.getClientId())) {
            // The will payload is the client id in UTF-8, sent with the config's QoS and retained
            // flag.
            options.setWill(config.getWillTopic(), config.getClientId().getBytes(StandardCharsets.UTF_8),
                    config.getQos(), config.isRetained());
        }
        return options;
    }

    private void onConnected(final IMqttToken token) {
        final boolean reconnect;
        synchronized (this) {
            connectInProgress = false;
            // Read before the flag is set: the first success ever reports false and every later
            // one true, even on a fresh client after close(), since nothing resets everConnected.
            reconnect = everConnected;
            everConnected = true;
        }
        logInfo("connected, reconnect: " + reconnect);
        // One posted task calls the four listeners in a fixed order: action listener, result
        // callback, finish callback, then connectComplete with Paho's session-present flag.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (connectActionListener != null) {
                    connectActionListener.onSuccess(token);
                }
                if (iMqttCallback != null) {
                    iMqttCallback.onConnectSuccess(token);
                }
                if (connectFinishCallback != null) {
                    connectFinishCallback.connectFinish(reconnect, token);
                }
                if (mqttCallback != null) {
                    mqttCallback.connectComplete(reconnect, token.getSessionPresent(), token);
                }
            }
        });
    }

    /**
     * The token is null when the attempt never reached Paho. everConnected is left as is, so
     * reconnect tells only whether an earlier attempt succeeded.
     */
    private void onConnectFailed(final IMqttToken token, final Throwable exception) {
        logError("connect failed", exception);
        final boolean reconnect;
        synchronized (this) {
            connectInProgress = false;
            reconnect = everConnected;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (connectActionListener != null) {
                    connectActionListener.onFailure(token, exception);
                }
                if (iMqttCallback != null) {
                    iMqttCallback.onConnectError(token, MqttErrorCodes.ERROR_CODE_F001, messageOf(exception));
                }
                // connectFinish fires on failure too, with the same reconnect meaning and possibly
                // a null token, so it alone does not tell success from failure; mqttCallback is
                // not told.
                if (connectFinishCallback != null) {
                    connectFinishCallback.connectFinish(reconnect, token);
                }
            }
        });
    }

    @Override
    public void subscribe(String topic, int qos, IMqttResultCallback iMqttResultCallback) {
        // Wraps the single topic and QoS into one-element arrays so both forms share one path.
        subscribe(new String[]{topic}, new int[]{qos}, iMqttResultCallback);
    }

    @Override
    public void subscribe(String[] topicFilters, int[] qos, final IMqttResultCallback iMqttResultCallback) {
        // Read once so the check and the call use the same client even if close() nulls the field
        // meanwhile.
        MqttAsyncClient current = client;
        if (current == null || !current.isConnected()) {
            // The error is posted, not returned, so it reaches the callback on the main thread;
            // nothing is sent to the broker.
            postError(iMqttResultCallback, MqttErrorCodes.ERROR_CODE_F002, "mqtt not connected");
            return;
        }
        try {
            current.subscribe(topicFilters, qos, null, new org.eclipse.paho.client.mqttv3.IMqttActionListener() {
                @Override
                public void onSuccess(org.eclipse.paho.client.mqttv3.IMqttToken asyncActionToken) {
                    // The broker refuses a topic by granting QoS 0x80 for it.
                    int[] granted = asyncActionToken.getGrantedQos();
                    if (granted != null) {
                        // One refused filter fails the whole call: granted {1, 0x80} posts a
                        // single F002 and no success, though the first topic was subscribed.
                        for (int g : granted) {
                            if (g == 0x80) {
                                postError(iMqttResultCallback, MqttErrorCodes.ERROR_CODE_F002, "subscription refused");
                                return;
                            }
                        }
                    }
                    postSuccess(iMqttResultCallback);
                }

                @Override
                public void onFailure(org.eclipse.paho.client.mqttv3.IMqttToken asyncActionToken, Throwable exception) {
                    postError(iMqttResultCallback, MqttErrorCodes.ERROR_CODE_F002, messageOf(exception));
                }
            });
        } catch (MqttException | RuntimeException e) {
            // Synchronous Paho rejections, such as an invalid topic filter, take the same F002
            // path as broker failures.
            postError(iMqttResultCallback, MqttErrorCodes.ERROR_CODE_F002, messageOf(e));
        }
    }

    @Override
    public void unSubscribe(String topic, final IMqttResultCallback iMqttResultCallback) {
        MqttAsyncClient current = client;
        if (current == null || !current.isConnected()) {
            postError(iMqttResultCallback, MqttErrorCodes.ERROR_CODE_F005, "mqtt not connected");
            return;
        }
        try {
            current.unsubscribe(topic, null, new org.eclipse.paho.client.mqttv3.IMqttActionListener() {
                @Override
                public void onSuccess(org.eclipse.paho.client.mqttv3.IMqttToken asyncActionToken) {
                    postSuccess(iMqttResultCallback);
                }

                @Override
                public void onFailure(org.eclipse.paho.client.mqttv3.IMqttToken asyncActionToken, Throwable exception) {
                    postError(iMqttResultCallback, MqttErrorCodes.ERROR_CODE_F005, messageOf(exception));
                }
            });
        } catch (MqttException | RuntimeException e) {
            postError(iMqttResultCallback, MqttErrorCodes.ERROR_CODE_F005, messageOf(e));
        }
    }

    /**
     * Returns the delivery token, or null when the message could not be handed to the client.
     */
    @Override
    public IMqttDeliveryToken publish(String topic, byte[] data, int qos, boolean retained, final IMqttResultCallback iMqttResultCallback) {
        MqttAsyncClient current = client;
        if (current == null || !current.isConnected()) {
            postError(iMqttResultCallback, MqttErrorCodes.ERROR_CODE_F003, "mqtt not connected");
            return null;
        }
        try {
            org.eclipse.paho.client.mqttv3.IMqttDeliveryToken token = current.publish(topic, data, qos, retained, null,
                    new org.eclipse.paho.client.mqttv3.IMqttActionListener() {
                        @Override
                        public void onSuccess(org.eclipse.paho.client.mqttv3.IMqttToken asyncActionToken) {
                            postSuccess(iMqttResultCallback);
                        }

                        @Override
                        public void onFailure(org.eclipse.paho.client.mqttv3.IMqttToken asyncActionToken, Throwable exception) {
                            postError(iMqttResultCallback, MqttErrorCodes.ERROR_CODE_F003, messageOf(exception));
                        }
                    });
            // The token is returned once Paho has accepted the message; success or F003 still
            // arrives later through the callback.
            return new MqttDeliveryTokenWrapper(token);
        } catch (MqttException | RuntimeException e) {
            postError(iMqttResultCallback, MqttErrorCodes.ERROR_CODE_F003, messageOf(e));
            // Null here means an F003 has been posted to the callback, if one was given.
            return null;
        }
    }

    /**
     * Disconnects and releases the client; a later connect() builds a new one.
     */
    @Override
    public synchronized void close() {
        final MqttAsyncClient current = client;
        // Nulling the field first makes any pending connect listener see client != attempt and
        // release that client instead of reporting.
        client = null;
        // Cleared so the next connect() is not blocked by an attempt that close() abandoned.
        connectInProgress = false;
        if (current == null) {
            return;
        }
        // Runs on the caller's thread; a client that is still connecting is not connected, so it
        // is closed at once without a disconnect.
        release(current);
    }

    /**
     * Disconnects the client if it is connected, then closes it.
     */
    private void release(final MqttAsyncClient current) {
        try {
            if (current.isConnected()) {
                // A quiesce time of 0 disconnects without waiting for in-flight work; the client
                // is closed whether the disconnect succeeds or fails.
                current.disconnect(0, null, new org.eclipse.paho.client.mqttv3.IMqttActionListener() {
                    @Override
                    public void onSuccess(org.eclipse.paho.client.mqttv3.IMqttToken asyncActionToken) {
                        closeQuietly(current);
                    }

                    @Override
                    public void onFailure(org.eclipse.paho.client.mqttv3.IMqttToken asyncActionToken, Throwable exception) {
                        closeQuietly(current);
                    }
                });
            } else {
                closeQuietly(current);
            }
        } catch (MqttException e) {
            closeQuietly(current);
        }
    }

    private void closeQuietly(MqttAsyncClient current) {
        try {
            // A forced close; a failure is only logged, so callers of release() never see it.
            current.close(true);
        } catch (MqttException e) {
            logError("close failed", e);
        }
    }

    /**
     * Used for clients that lost the race with close(); the release runs as a later main-thread
     * task, outside Paho's listener and this model's lock.
     */
    private void releaseLater(final MqttAsyncClient stale) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                release(stale);
            }
        });
    }

    @Override
    public boolean isRealConnect() {
        // Read without the lock and reflects Paho's state, so after a connection loss it is false
        // even though client is kept.
        MqttAsyncClient current = client;
        return current != null && current.isConnected();
    }

    private void postSuccess(final IMqttResultCallback callback) {
        // A null callback means nothing is posted; postError does the same.
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    private void postError(final IMqttResultCallback callback, final String code, final String message) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(code, message);
            }
        });
    }

    /**
     * Null gives an empty string; a throwable with no message gives its toString(), so a bare
     * NullPointerException yields "java.lang.NullPointerException".
     */
    private static String messageOf(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        return throwable.getMessage() == null ? throwable.toString() : throwable.getMessage();
    }

    private void logInfo(String message) {
        if (traceHandler != null) {
            traceHandler.logInfo(TAG, message);
        }
    }

    private void logDebug(String message) {
        // Debug lines need both a trace handler and the config's debug flag; a null config keeps
        // them off.
        if (traceHandler != null && config != null && config.isDebug()) {
            traceHandler.logDebug(TAG, message);
        }
    }

    private void logError(String message, Throwable throwable) {
        if (traceHandler != null) {
            // A Throwable that is not an Exception, such as an Error, is wrapped with its message
            // and kept as the cause; a null throwable becomes an Exception with an empty message.
            traceHandler.logError(TAG, message, throwable instanceof Exception ? (Exception) throwable
                    : new Exception(messageOf(throwable), throwable));
        }
    }
}
