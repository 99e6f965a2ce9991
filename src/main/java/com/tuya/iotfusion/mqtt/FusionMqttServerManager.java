/*
 * Runs one MqttManager client as a process-wide singleton: it builds the connection config from
 * the IMqttConfigProvider, tracks subscribed topics, routes incoming messages and encodes outgoing
 * control data. connect, isRealConnect, registerMqttCallback and the five-argument publish call
 * init() first; the client exists only once the provider gives a non-empty host and a positive
 * port, and until then most methods do nothing or return null or false. Incoming messages reach
 * messageArrived, then the interceptor, then the raw listeners, then parseMessage. parseMessage
 * splits flow topics from all others. subscriptionStates, guarded by the write lock, lets
 * subscribe skip confirmed topics and lets a reconnect send every known topic again.
 */
package com.tuya.iotfusion.mqtt;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.iotfusion.mqtt.api.FusionMqttConfigHolder;
import com.tuya.iotfusion.mqtt.api.IMqttConfigProvider;
import com.tuya.iotfusion.mqtt.api.IMqttMsgInterceptor;
import com.tuya.iotfusion.mqtt.api.IMqttServer;
import com.tuya.iotfusion.mqtt.api.IMqttServerStatusCallback;
import com.tuya.iotfusion.mqtt.api.MqttControlBuilder;
import com.tuya.iotfusion.mqtt.api.MqttFlowRespParseListener;
import com.tuya.iotfusion.mqtt.api.MqttMessageRespListener;
import com.tuya.iotfusion.mqtt.api.MqttMessageRespParseListener;
import com.tuya.iotfusion.mqtt.api.PublishAndDeliveryCallback;
import com.tuya.iotfusion.mqtt.clientv3.IMqttDeliveryToken;
import com.tuya.iotfusion.mqtt.clientv3.IMqttMessageListener;
import com.tuya.iotfusion.mqtt.clientv3.IMqttToken;
import com.tuya.iotfusion.mqtt.clientv3.MqttMessage;
import com.tuya.iotfusion.mqtt.manager.api.IMqttCertificationInfo;
import com.tuya.iotfusion.mqtt.manager.api.IMqttResultCallback;
import com.tuya.iotfusion.mqtt.manager.bean.MqttConfigBean;
import com.tuya.iotfusion.mqtt.protocol.api.FusionControlParseBuilder;
import com.tuya.iotfusion.mqtt.protocol.api.FusionServerMsgParseBuilder;
import com.tuya.iotfusion.mqtt.protocol.api.FusionServerMsgParseCallback;
import com.tuya.iotfusion.mqtt.protocol.api.IDecryptParamGetProxy;
import com.tuya.iotfusion.mqtt.protocol.api.IDevMqttResponseFilter;
import com.tuya.iotfusion.mqtt.protocol.api.IFusionControlParseCallback;
import com.tuya.iotfusion.mqtt.protocol.config.MqttConfig;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.common.utils.TuyaConcurrentList;
import com.tuya.smart.android.common.utils.TuyaUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * initMqtt passes this object to MqttManager as its message listener, so every arriving message
 * comes in through messageArrived.
 */
public class FusionMqttServerManager implements IMqttServer<IMqttDeliveryToken>, IMqttMessageListener {
    public static final String TAG = "FusionMqttServerManager";
    /**
     * A topic with this prefix carries frames for the device whose id is the rest of the topic.
     * For example, "m/m/i/abc" gives the id "abc", and that device's local key decodes the frame.
     */
    public static final String FLOW_TOPIC_PREFIX = "m/m/i/";
    /**
     * volatile is needed because getInstance reads it outside the lock. close() sets it back to
     * null.
     */
    public static volatile FusionMqttServerManager instance;
    /**
     * These listeners get decrypted, parsed payloads of non-flow topics. Each listener supplies
     * its own keys, topic suffix and version filter.
     */
    public final TuyaConcurrentList<MqttMessageRespParseListener> parseListeners = new TuyaConcurrentList<>();
    /**
     * These listeners get every message that the interceptor lets through, undecoded and before
     * any parsing.
     */
    public final TuyaConcurrentList<MqttMessageRespListener> messageListeners = new TuyaConcurrentList<>();
    public final TuyaConcurrentList<MqttFlowRespParseListener> flowListeners = new TuyaConcurrentList<>();
    // topic -> whether the subscription has been confirmed
    public final HashMap<String, Boolean> subscriptionStates = new HashMap<>();
    /**
     * Stays null until init() finds a valid config, which is why every caller checks it.
     */
    public MqttManager mqttClient;
    /**
     * Set only when the config is usable, so a failed init() is tried again on later calls.
     */
    public volatile boolean initialized;
    public IMqttConfigProvider configProvider;
    public MqttConfigBean mqttConfig;
    /**
     * Set by the publish overloads that take a PublishAndDeliveryCallback and kept for later
     * publishes.
     */
    public PublishAndDeliveryCallback publishCallback;
    public IMqttMsgInterceptor messageInterceptor;
    /**
     * A fair lock. It is assigned after init() runs in the constructor, so code that init()
     * reaches directly must not use it; the connect callback uses it only when it fires.
     */
    public final ReentrantReadWriteLock lock;


    /**
     * Tries to build the client at once. If the provider is not ready yet, init() runs again from
     * connect() and the other entry points.
     */
    public FusionMqttServerManager() {
        init();
        lock = new ReentrantReadWriteLock(true);
    }

    /**
     * Double-checked locking builds at most one manager at a time. After close() clears instance,
     * the next call builds a fresh one that reads the config provider again.
     */
    public static IMqttServer<IMqttDeliveryToken> getInstance() {
        if (instance == null) {
            synchronized (FusionMqttServerManager.class) {
                if (instance == null) {
                    instance = new FusionMqttServerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns an empty string when there is no provider; publishUser splits this value into IV and
     * key.
     */
    private String getMqttSecret() {
        String result = "";
        if (configProvider != null) {
            result = configProvider.getMqttSecret();
        }
        return result;
    }

    /**
     * synchronized so that two threads cannot both see initialized as false and create two
     * clients.
     */
    private synchronized void init() {
        if (!initialized) {
            configProvider = FusionMqttConfigHolder.getMqttConfigProvider();
            if (configProvider != null && !TextUtils.isEmpty(configProvider.getServerHost()) && configProvider.getServerPort() > 0) {
                initialized = true;
                initMqttConfig();
                initMqtt();
            }
        }
    }

    private void initMqtt() {
        // The connect callback below captures these credentials to find the user topic on every
        // connection.
        final IMqttCertificationInfo credentials = new MqttCredentials(configProvider);
        mqttClient = new MqttManager(TuyaSmartSdk.getApplication(),
                credentials,
                mqttConfig,
                configProvider.getCommonMqttNotification(),
                configProvider.getCommonMqttNotificationId(),
                new MqttErrorListener() {
                    @Override
                    public void logInfo(String tag, String info) {
                    }

                    @Override
                    public void logError(String tag, String error, Exception e) {
                        // Only errors are logged, as stack traces. Info and debug messages are
                        // dropped.
                        e.printStackTrace();
                    }

                    @Override
                    public void logDebug(String tag, String debug) {
                    }
                },
                FusionMqttServerManager.this
        );
        // On each successful connection, this callback sends the user topic and every other known
        // topic again, because subscribe() skips topics already marked true.
        mqttClient.registerMqttCallback(new IMqttServerStatusCallback() {
            @Override
            public void onConnectError(String errorCode, String errorMsg) {
            }

            @Override
            public void onConnectSuccess() {
                try {
                    lock.writeLock().lock();
                    // Marked false first so that the subscribe call below sends it instead of
                    // skipping it as already confirmed.
                    subscriptionStates.put(credentials.getUserTopic(), false);
                } finally {
                    lock.writeLock().unlock();
                }
                FusionMqttServerManager.this.subscribe(credentials.getUserTopic(), null);
                // Re-subscribe every other known topic
                final List<String> list = new ArrayList<>();
                try {
                    lock.writeLock().lock();
                    // put() on a key that already exists does not change the map's structure, so
                    // the iterator stays valid inside this loop.
                    Iterator<Map.Entry<String, Boolean>> iterator = subscriptionStates.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, Boolean> next = iterator.next();
                        String s = next.getKey();
                        if (!TextUtils.equals(credentials.getUserTopic(), s)) {
                            subscriptionStates.put(s,false);
                            list.add(s);
                        }
                    }
                } finally {
                    lock.writeLock().unlock();
                }
                // If no other topics are known, the list is empty and subscribe() reports success
                // at once without a request.
                FusionMqttServerManager.this.subscribe(list.toArray(new String[0]), new IMqttResultCallback() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // If the batch request fails, each topic is sent again in its own request.
                        for (String s : list) {
                            FusionMqttServerManager.this.subscribe(s, null);
                        }
                    }

                    @Override
                    public void onSuccess() {

                    }
                });
            }
        });
    }

    private void initMqttConfig() {
        mqttConfig = new MqttConfigBean();
        // A clean session together with qos 1 and keep-alive 60 and timeout 15, as MqttManager
        // reads them from this bean.
        mqttConfig.setCleanSession(true);
        mqttConfig.setDebug(TuyaSmartSdk.isDebug());
        mqttConfig.setQos(1);
        mqttConfig.setKeepAlive(60);
        mqttConfig.setMaxInflight(MqttConfig.maxInflight);
        mqttConfig.setWillTopic("tuya/smart/will");
        mqttConfig.setTimeOut(15);
        mqttConfig.setRetained(false);
        // A new random UUID is drawn on each call. The user name is the Base64 MD5 of sid plus
        // that UUID, so every manager instance connects with a different user name and client id.
        String afterClientId = UUID.randomUUID().toString();
        String userName = MD5Util.md5AsBase64(configProvider.getSid() + afterClientId);
        String clientId = String.format("Android_%s_%s", TuyaSmartSdk.getApplication().getPackageName(), userName);
        mqttConfig.setUserName(userName);
        mqttConfig.setClientId(clientId);
        Application applicationContext = TuyaSmartSdk.getApplication();
        // If the SDK has no Application yet, the system application is used as the context
        // instead.
        if (applicationContext == null) {
            applicationContext = TuyaUtil.getSystemApp();
        }
        mqttConfig.applicationContext = applicationContext;
        MqttConfigBean.ConnectMethod method = new MqttConfigBean.ConnectMethod();
        int serverPort = configProvider.getServerPort();
        String host = configProvider.getServerHost();
        method.serverUrl = configProvider.getServerUrl();
        method.connectType = 1;
        method.port = serverPort;
        method.host = host;
        // The same server URL is added to both mqttUrls and the single connect method.
        mqttConfig.mqttUrls.add(method.serverUrl);
        mqttConfig.connectMethods.add(method);
    }

    /**
     * devIds is flattened with Arrays.toString; for example, {"a","b"} becomes "[a, b]".
     */
    private HashMap<String, Object> mqttSubScribeError(String errorCode, String error, String[] devIds) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("errorCode", errorCode);
        hashMap.put("error", error);
        hashMap.put("devIds", Arrays.toString(devIds));
        return hashMap;
    }

    private void parseMessage(final String topic, final MqttMessage message) {
        if (!topic.startsWith(FLOW_TOPIC_PREFIX)) {
            // Not a flow topic: hand it to the registered message parsers
            this.parseListeners.query(new TuyaConcurrentList.QueryListCallback<MqttMessageRespParseListener>() {
                @Override
                public void query(final MqttMessageRespParseListener listener) {
                    try {
                        // A new builder is made for each listener, because the topic suffix, the
                        // version filter and the decrypt keys all come from that listener.
                        FusionServerMsgParseBuilder builder = new FusionServerMsgParseBuilder();
                        builder.setTopic(topic).setMqttResponseFilter(new IDevMqttResponseFilter() {
                            @Override
                            public boolean isDataUpdated(String id, long version, String data) {
                                return listener.isDataUpdated(id, version, data);
                            }
                        }).setTopicSuffix(listener.getTopicSuffix()).setParamGetProxy(new IDecryptParamGetProxy() {
                            @Override
                            public String getLocalKey(String id) {
                                return listener.getLocalKey(id);
                            }

                            @Override
                            public String getSecretKeys(String id) {
                                return listener.getSecretKeys(id);
                            }

                            @Override
                            public String getUserSecret() {
                                return FusionMqttServerManager.this.getMqttSecret();
                            }
                        });
                        builder.setPayload(message.getPayload());
                        builder.build().parseMessage(new FusionServerMsgParseCallback() {
                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                listener.onMqttReceivedError(topic, errorCode, errorMsg);
                            }

                            @Override
                            public void onSuccessWithProtocol(int protocol, JSONObject msg) {
                                listener.onMqttReceivedSuccess(topic, protocol, msg);
                            }
                        });
                    } catch (Exception e) {
                        // The exception is caught for each listener and reported only to that
                        // listener, so it does not escape query().
                        listener.onMqttReceivedError(topic, "ParseMqttMessageError", e.toString());
                    }
                }
            });
        } else {
            // 流转topic
            flowListeners.query(new TuyaConcurrentList.QueryListCallback<MqttFlowRespParseListener>() {
                @Override
                public void query(MqttFlowRespParseListener listener) {
                    // replace() removes every occurrence of the prefix, not only the leading one.
                    // "m/m/i/abc" gives "abc".
                    String devId = topic.replace(FLOW_TOPIC_PREFIX, "");
                    String localKey = listener.getLocalKey(devId);
                    // A listener with no key for this device is skipped, so only listeners that
                    // know the key get the decoded bytes.
                    if (TextUtils.isEmpty(localKey)) {
                        return;
                    }
                    byte[] data = MqttTransfer.decodeFrame(localKey, message.getPayload());
                    listener.onSuccess(topic, data);
                }
            });
        }
    }

    @Override
    public void close() {
        // Listeners are cleared before the client closes, so messages arriving during shutdown
        // have no receivers.
        parseListeners.clear();
        messageListeners.clear();
        flowListeners.clear();
        if (mqttClient != null) {
            mqttClient.close();
        }
        try {
            lock.writeLock().lock();
            subscriptionStates.clear();
        } finally {
            lock.writeLock().unlock();
        }
        // The next getInstance() call builds a new manager. Any reference to this one keeps a
        // closed client.
        instance = null;
    }

    @Override
    public void connect() {
        // Resets the backoff so that retry delays start again at 0.
        FusionMqttTimeManager.getInstance().resetRetryTime();
        // Picks up a config provider that became ready after construction.
        init();
        if (mqttClient != null) {
            mqttClient.connect();
        }
    }

    @Override
    public boolean isRealConnect() {
        init();
        return mqttClient != null && mqttClient.isRealConnect();
    }

    @Override
    public void justClose() {
        // Unlike connect(), this does not call init(), so it does nothing before the client
        // exists.
        if (mqttClient != null) {
            mqttClient.justClose();
        }
    }

    @Override
    public void justConnect() {
        if (mqttClient != null) {
            mqttClient.justConnect();
        }
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        // An interceptor that returns true consumes the message: neither the raw listeners nor the
        // parsers see it.
        if (null != messageInterceptor && messageInterceptor.onMsgArrive(topic, message)) {
            return;
        }
        if (null != messageListeners && !messageListeners.getList().isEmpty()) {
            // Raw listeners run one after another on the calling thread, before the message is
            // parsed.
            for (MqttMessageRespListener listener : messageListeners.getList()) {
                listener.onMqttReceivedSuccess(topic, message);
            }
        }
        parseMessage(topic, message);
    }

    @Override
    public void publishDevice(MqttControlBuilder builder, IMqttResultCallback resultCallback) {
        final MqttControlBuilder finalBuilder = builder;
        FusionControlParseBuilder parseBuilder = new FusionControlParseBuilder();
        // In the device path, the device's local key is the IV and its secret key is the key; the
        // encoded bytes come back in onSuccess.
        parseBuilder.setData(builder.getData()).setIv(builder.getLocalKey()).setKey(builder.getSecretKey())
                .setProtocol(builder.getProtocol()).setPv(builder.getPv()).setT(builder.getT())
                .setTopicId(builder.getTopicId()).build().parseControl(new IFusionControlParseCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                if (resultCallback != null) {
                    resultCallback.onError(errorCode, errorMsg);
                }
            }

            @Override
            public void onSuccess(byte[] data) {
                // Published with qos 1 and not retained, for example to "smart/iot/device/out/"
                // followed by the topicId.
                IMqttToken token = FusionMqttServerManager.this.publish("smart/iot/device/out/" + finalBuilder.getTopicId(), data,
                        resultCallback);
                // The token is null when there is no client; then no publishComplete is sent.
                if (token != null) {
                    int id = token.getMessageId();
                    if (publishCallback != null) {
                        publishCallback.publishComplete(mqttConfig.getClientId(), id, finalBuilder.getProtocol());
                    }
                }
            }
        });
    }

    @Override
    public void publishUser(MqttControlBuilder builder, IMqttResultCallback resultCallback) {
        final MqttControlBuilder finalBuilder = builder;
        // The user's MQTT secret supplies both parts: params[0] is used as the IV and params[1] as
        // the key.
        String[] params = FusionCryptoUtil.splitIvAndKey(getMqttSecret());
        FusionControlParseBuilder parseBuilder = new FusionControlParseBuilder();
        parseBuilder.setData(builder.getData()).setIv(params[0]).setKey(params[1])
                .setProtocol(builder.getProtocol()).setPv(builder.getPv()).setT(builder.getT())
                .setTopicId(builder.getTopicId()).build().parseControl(new IFusionControlParseCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                if (resultCallback != null) {
                    resultCallback.onError(errorCode, errorMsg);
                }
            }

            @Override
            public void onSuccess(byte[] data) {
                // Same path as publishDevice, but on the user out topic.
                IMqttToken token = FusionMqttServerManager.this.publish("smart/iot/user/out/" + finalBuilder.getTopicId(), data,
                        resultCallback);
                if (token != null) {
                    int id = token.getMessageId();
                    if (publishCallback != null) {
                        publishCallback.publishComplete(mqttConfig.getClientId(), id, finalBuilder.getProtocol());
                    }
                }
            }
        });

    }

    @Override
    public void registerMqttCallback(IMqttServerStatusCallback callback) {
        // Calls init() first, so the callback reaches a client created late.
        init();
        if (mqttClient != null) {
            mqttClient.registerMqttCallback(callback);
        }
    }

    @Override
    public void registerMqttFlowRespParseListener(MqttFlowRespParseListener l) {
        flowListeners.add(l);
    }

    @Override
    public void registerMqttMessageListener(MqttMessageRespListener l) {
        messageListeners.add(l);
    }

    @Override
    public void registerMqttMessageParserListener(MqttMessageRespParseListener l) {
        parseListeners.add(l);
    }

    @Override
    public void setMessageInterceptor(IMqttMsgInterceptor interceptor) {
        // Replaces any earlier interceptor; passing null turns interception off.
        this.messageInterceptor = interceptor;
    }

    @Override
    public void subscribe(String topic, int qos, IMqttResultCallback resultCallback) {
        subscribe(new String[]{topic},new int[]{qos},resultCallback);
    }

    @Override
    public void unRegisterMqttCallback(IMqttServerStatusCallback callback) {
        if (mqttClient != null) {
            mqttClient.unRegisterMqttCallback(callback);
        }
    }

    @Override
    public void unRegisterMqttFlowRespParseListener(MqttFlowRespParseListener l) {
        flowListeners.remove(l);
    }

    @Override
    public void unRegisterMqttMessageListener(MqttMessageRespListener l) {
        messageListeners.remove(l);
    }

    @Override
    public void unRegisterMqttMessageParserListener(MqttMessageRespParseListener l) {
        parseListeners.remove(l);
    }

    @Override
    public void unSubscribe(String topic, final IMqttResultCallback resultCallback) {
        try {
            lock.writeLock().lock();
            // The state is removed before the request, so a later subscribe sends the topic again
            // whether or not the unsubscribe succeeds.
            subscriptionStates.remove(topic);
        } finally {
            lock.writeLock().unlock();
        }
        // With no client, the callback is never called.
        if (this.mqttClient != null) {
            this.mqttClient.unSubscribe(topic, new IMqttResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    if (resultCallback != null) {
                        resultCallback.onError(errorCode, errorMsg);
                    }
                }

                @Override
                public void onSuccess() {
                    if (resultCallback != null) {
                        resultCallback.onSuccess();
                    }
                }
            });
        }
    }

    @Override
    public void subscribe(String[] topic, int[] qos, final IMqttResultCallback resultCallback) {
        final List<String> subscribeList = new ArrayList<>();
        final List<Integer> qosList = new ArrayList<>();
        try {
            lock.writeLock().lock();
            // Topics and qos values are paired by index; entries past the shorter array are
            // dropped.
            int len = Math.min(topic.length, qos.length);
            for (int i = 0; i < len; i++) {
                Boolean subscribeResult = subscriptionStates.get(topic[i]);
                // Topics marked false (still pending) are sent again, as are new topics. Only
                // confirmed topics are skipped.
                if (subscribeResult == null || !subscribeResult) {
                    subscriptionStates.put(topic[i], false);
                    subscribeList.add(topic[i]);
                    qosList.add(qos[i]);
                }
            }
        } finally {
            lock.writeLock().unlock();
        }
        // If every topic is already confirmed, success is reported without a network request.
        if (subscribeList.isEmpty()) {
            if (resultCallback != null) {
                resultCallback.onSuccess();
            }
            return;
        }
        // The qos array is rebuilt only when some entries were dropped. For example, topics
        // [a,b,c] with qos [1,0,1] and b confirmed give [a,c] with [1,1].
        if (qosList.size() != qos.length) {
            qos = new int[qosList.size()];
            for (int i = 0; i < qosList.size(); i++) {
                qos[i] = qosList.get(i);
            }
        }
        // With no client, the callback is never called and the topics stay recorded as false.
        if (this.mqttClient != null) {
            this.mqttClient.subscribe(subscribeList.toArray(new String[0]), qos, new IMqttResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    if (resultCallback != null) {
                        resultCallback.onError(errorCode, errorMsg);
                    }
                }

                @Override
                public void onSuccess() {
                    try {
                        lock.writeLock().lock();
                        for (String key: subscribeList) {
                            // Topics are marked confirmed only here. onError leaves them false, so
                            // the next subscribe or reconnect sends them again.
                            subscriptionStates.put(key, true);
                        }
                    } finally {
                        lock.writeLock().unlock();
                    }
                    if (resultCallback != null) {
                        resultCallback.onSuccess();
                    }
                }
            });
        }
    }

    @Override
    public IMqttDeliveryToken publish(String topic, byte[] payload, int qos, boolean retained, final IMqttResultCallback resultCallback) {
        // init() runs first, so a client created from a late config can still publish.
        init();
        if (this.mqttClient != null) {
            return this.mqttClient.publish(topic, payload, qos, retained, new IMqttResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    if (resultCallback != null) {
                        resultCallback.onError(errorCode, errorMsg);
                    }
                }

                @Override
                public void onSuccess() {
                    if (resultCallback != null) {
                        resultCallback.onSuccess();
                    }
                }
            });
        }
        // Reached only without a client; resultCallback is not called.
        return null;
    }

    @Override
    public IMqttDeliveryToken publish(String topic, byte[] payload, IMqttResultCallback resultCallback) {
        // Defaults to qos 1 and not retained.
        return publish(topic, payload, 1, false, resultCallback);
    }


    @Override
    public void publishDevice(MqttControlBuilder builder, PublishAndDeliveryCallback publishAndDeliverCallback, IMqttResultCallback resultCallback) {
        // Without a client, nothing is stored or published and no callback is called.
        if (mqttClient != null) {
            // Stored so that later publishes through the two-argument overloads also report
            // publishComplete.
            this.publishCallback = publishAndDeliverCallback;
            mqttClient.setPublishAndDeliveryCallback(publishAndDeliverCallback);
            publishDevice(builder, resultCallback);
        }
    }

    @Override
    public void publishUser(MqttControlBuilder builder, PublishAndDeliveryCallback publishAndDeliverCallback, IMqttResultCallback resultCallback) {
        if (mqttClient != null) {
            this.publishCallback = publishAndDeliverCallback;
            mqttClient.setPublishAndDeliveryCallback(publishAndDeliverCallback);
            publishUser(builder, resultCallback);
        }
    }

    @Override
    public void subscribe(String topic, IMqttResultCallback resultCallback) {
        subscribe(new String[]{topic}, resultCallback);
    }

    @Override
    public void subscribe(String[] topic, IMqttResultCallback resultCallback) {
        // Every topic gets qos 1.
        int[] qos = new int[topic.length];
        Arrays.fill(qos, 1);
        subscribe(topic, qos, resultCallback);
    }
}
