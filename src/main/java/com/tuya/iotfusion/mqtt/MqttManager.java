/*
 * Wraps one IMqttModel client built by MqttBuilder and keeps it connected through retries on a
 * main-looper Handler. Connection loss, connect failure, handler timeouts and network or
 * foreground events all lead to onConnectionLost. If checkConnecting allows it, onConnectionLost
 * schedules MSG_RECONNECT after a backoff delay when the network is up, or MSG_WAIT_CONNECT after
 * 30 s when it is not. handleMessage then calls realConnect, which connects only when background
 * connection is enabled or the app is in the foreground; otherwise it checks again in 60 s. The
 * connecting flag and lastConnectStartTime are set by onConnectBegin and cleared by onSuccess or
 * onFailure. connect() registers the network monitor, and close() cancels every pending message
 * before closing the client.
 */
package com.tuya.iotfusion.mqtt;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.iotfusion.mqtt.api.IMqttServerStatusCallback;
import com.tuya.iotfusion.mqtt.api.PublishAndDeliveryCallback;
import com.tuya.iotfusion.mqtt.clientv3.ConnectFinishCallback;
import com.tuya.iotfusion.mqtt.clientv3.IMqttActionListener;
import com.tuya.iotfusion.mqtt.clientv3.IMqttDeliveryToken;
import com.tuya.iotfusion.mqtt.clientv3.IMqttMessageListener;
import com.tuya.iotfusion.mqtt.clientv3.IMqttToken;
import com.tuya.iotfusion.mqtt.clientv3.MqttCallbackExtended;
import com.tuya.iotfusion.mqtt.clientv3.MqttMessage;
import com.tuya.iotfusion.mqtt.manager.api.IMqttCallback;
import com.tuya.iotfusion.mqtt.manager.api.IMqttCertificationInfo;
import com.tuya.iotfusion.mqtt.manager.api.IMqttModel;
import com.tuya.iotfusion.mqtt.manager.api.IMqttResultCallback;
import com.tuya.iotfusion.mqtt.manager.api.MqttBuilder;
import com.tuya.iotfusion.mqtt.manager.bean.MqttConfigBean;
import com.tuya.smart.android.common.utils.TuyaUtil;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class MqttManager implements MqttClientApi, IMqttCallback, Handler.Callback, IMqttActionListener
        , NetworkStatusMonitor.StatusCallback {
    /**
     * Handler message codes: MSG_RECONNECT runs realConnect; MSG_WAIT_CONNECT and
     * MSG_BACKGROUND_CHECK run onConnectionLost again.
     */
    public static final int MSG_RECONNECT = 1;
    public static final int MSG_WAIT_CONNECT = 2;
    public static final int MSG_BACKGROUND_CHECK = 3;

    public static final String TAG = "FusionMqttManager";

    public final IMqttModel mqttClient;

    public PublishAndDeliveryCallback publishCallback;

    /**
     * Bound to the main looper, so every scheduled retry and handleMessage run on the main thread.
     */
    public Handler handler;
    /**
     * CopyOnWriteArrayList iterates over a snapshot, so callbacks can be registered or
     * unregistered during a dispatch loop without a ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<IMqttServerStatusCallback> callbacks;
    /**
     * True from onConnectBegin until onSuccess or onFailure, and read only by checkConnecting.
     */
    public AtomicBoolean connecting = new AtomicBoolean(false);

    public final Context context;

    public NetworkStatusMonitor networkStatusCheck;

    /**
     * Wall-clock milliseconds when the latest attempt began, used for the 60 s window in
     * checkConnecting.
     */
    public long lastConnectStartTime;

    public MqttManager(Context context, IMqttCertificationInfo certificationInfo
            , MqttConfigBean bean, Notification notification
            , int notificationId, MqttErrorListener mqttTraceHandler
            , final IMqttMessageListener listener
    ) {
        this.context = context;
        mqttClient = initMqttClient(context, certificationInfo, bean, notification, notificationId, mqttTraceHandler, listener);
        callbacks = new CopyOnWriteArrayList<>();
        handler = new Handler(Looper.getMainLooper(), this);
        networkStatusCheck = new NetworkStatusMonitor(context);
    }

    private IMqttModel initMqttClient(Context context, IMqttCertificationInfo certificationInfo, final MqttConfigBean bean, Notification notification, int notificationId, MqttErrorListener mqttTraceHandler, final IMqttMessageListener listener) {
        // Passes this as the IMqttCallback (onConnectBegin, onConnectSuccess, onConnectError) and
        // as the connect action listener (onSuccess, onFailure). The connect-finish and
        // connectComplete hooks are empty.
        return new MqttBuilder().setContext(context)
                .setMqttCertificationInfo(certificationInfo)
                .setiMqttCallback(this)
                .setMqttConfigBean(bean)
                .setMqttTraceHandler(mqttTraceHandler)
                .setConnectFinishCallback(new ConnectFinishCallback() {
                    @Override
                    public void connectFinish(boolean reconnect, IMqttToken asyncActionToken) {
                    }
                })
                .setConnectActionListener(this)
                .setMqttCallback(new MqttCallbackExtended() {

                    @Override
                    public void connectComplete(boolean reconnect, boolean serverURI, IMqttToken asyncActionToken) {
                    }

                    @Override
                    public void connectionLost(Throwable cause) {
                        // Schedules a retry first, then reports error code "F004" with the cause's
                        // message, or an empty string when the cause is null.
                        MqttManager.this.onConnectionLost();
                        if (!(callbacks.isEmpty())) {
                            for (IMqttServerStatusCallback callback : callbacks) {
                                callback.onConnectError("F004", cause == null ? "" : cause.getMessage());
                            }
                        }
                    }

                    @Override
                    public void messageArrived(String topic, MqttMessage message) {

                        if (listener != null) {
                            // Exceptions thrown by the message listener are caught here, so they
                            // do not leave messageArrived.
                            try {
                                listener.messageArrived(topic, message);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void deliveryComplete(final IMqttDeliveryToken token) {
                        // Reports the config bean's client id with the message id. An exception,
                        // for example a NullPointerException from a null token, is swallowed.
                        try {
                            int messageId = token.getMessageId();

                            if (publishCallback != null) {
                                publishCallback.deliveryComplete(bean.getClientId(), messageId);
                            }
                        } catch (Exception e) {
                        }
                    }
                })
                .setNotification(notification)
                .setNotificationId(notificationId)
                .build();
    }

    public static boolean isIpV4(String ip) {
        if (!TextUtils.isEmpty(ip)) {
            String regex = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";
            return ip.matches(regex);
        } else {
            return false;
        }
    }

    private void onConnectionLost() {
        // isNetworkReady reports only network availability, so a connected but backgrounded app
        // still takes the reConnect path.
        if (checkConnecting()) {
            if (networkStatusCheck.isNetworkReady()) {
                reConnect();
            } else {
                waitForConnect();
            }
        }
    }

    // True when not connected and no connect attempt has started within the last minute.
    private boolean checkConnecting() {
        // Examples: a pending attempt that started 20 s ago gives false, so nothing is scheduled;
        // one pending for 70 s is treated as stale and gives true. Once connecting is false, the
        // result depends only on isRealConnect.
        return !(mqttClient.isRealConnect() || connecting.get() && System.currentTimeMillis() - lastConnectStartTime < 60000);
    }

    private void clearMessage() {
        // Removing all three codes leaves at most one retry of any kind pending.
        handler.removeMessages(MSG_RECONNECT);
        handler.removeMessages(MSG_BACKGROUND_CHECK);
        handler.removeMessages(MSG_WAIT_CONNECT);
    }

    private void reConnect() {
        clearMessage();
        // The delay comes from the shared FusionMqttTimeManager backoff, which deviceStatusOk
        // resets when the network is available.
        handler.sendEmptyMessageDelayed(MSG_RECONNECT, FusionMqttTimeManager.getInstance().getNextRetryDelay());
    }

    private void realConnect() {
        boolean isMqttBackgroundConnectEnable = TuyaUtil.isMqttBackgroundConnectEnable();
        // In the background with background connection disabled, no connect is made; after 60 s,
        // MSG_BACKGROUND_CHECK goes back through onConnectionLost.
        if (isMqttBackgroundConnectEnable || TuyaUtil.isAppForeground(context)) {
            mqttClient.connect();
        } else {
            handler.sendEmptyMessageDelayed(MSG_BACKGROUND_CHECK, 60000);
        }
    }

    private void waitForConnect() {
        // Unlike clearMessage, this leaves a pending MSG_BACKGROUND_CHECK in place.
        handler.removeMessages(MSG_RECONNECT);
        handler.removeMessages(MSG_WAIT_CONNECT);
        handler.sendEmptyMessageDelayed(MSG_WAIT_CONNECT, 30000);
    }

    @Override
    public void close() {
        // The null token removes every pending message, so no retry fires after close.
        handler.removeCallbacksAndMessages(null);
        if (!(callbacks.isEmpty())) {
            callbacks.clear();
        }
        networkStatusCheck.destroy();
        justClose();
    }

    @Override
    public void connect() {
        // register keeps only the first callback until destroy. This path skips checkConnecting
        // and the backoff and tries to connect right away.
        networkStatusCheck.register(this);
        realConnect();
    }

    @Override
    public void deviceStatusOk() {
        // Runs on network-available or foreground events. The backoff is reset only when the
        // network is actually up, and then an attempt goes through the usual check.
        if (networkStatusCheck.isNetworkReady()) {
            FusionMqttTimeManager.getInstance().resetRetryTime();
        }
        onConnectionLost();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_WAIT_CONNECT:
            case MSG_BACKGROUND_CHECK:
                onConnectionLost();
                break;
            case MSG_RECONNECT:
                realConnect();
                break;
        }
        // Returning false lets the Handler's own handleMessage run, and a plain Handler does
        // nothing there.
        return false;
    }

    @Override
    public boolean isRealConnect() {
        return mqttClient.isRealConnect();
    }

    @Override
    public IMqttDeliveryToken publish(String topic, byte[] payload, int qos, boolean cached, IMqttResultCallback callback) {
        return mqttClient.publish(topic, payload, qos, cached, callback);
    }

    @Override
    public void justConnect() {
        // Unlike connect, this goes through checkConnecting and the scheduled delay, and it does
        // not register the network monitor.
        onConnectionLost();
    }

    @Override
    public void registerMqttCallback(IMqttServerStatusCallback callback) {
        // Null callbacks and callbacks already present (by equals) are ignored, so each callback
        // is notified once per event.
        if (callback != null && !(callbacks.contains(callback))) {
            callbacks.add(callback);
        }
    }

    /**
     * UnRegister the registered callback
     *
     * @param callback The callback instance
     */
    @Override
    public void unRegisterMqttCallback(IMqttServerStatusCallback callback) {
        if (callback != null) {
            callbacks.remove(callback);
        }
    }

    @Override
    public void subscribe(String topic, int qos, IMqttResultCallback resultCallback) {
        mqttClient.subscribe(topic, qos, resultCallback);
    }

    @Override
    public void subscribe(String[] topics, int[] qosArray, IMqttResultCallback resultCallback) {
        mqttClient.subscribe(topics, qosArray, resultCallback);
    }


    @Override
    public void unSubscribe(String topic, IMqttResultCallback resultCallback) {
        mqttClient.unSubscribe(topic, resultCallback);
    }

    @Override
    public void onConnectBegin() {
        // Setting both fields makes checkConnecting refuse new scheduling for 60 s, unless
        // onSuccess or onFailure arrives first.
        lastConnectStartTime = System.currentTimeMillis();
        connecting.set(true);
    }

    @Override
    public void onConnectSuccess(IMqttToken asyncActionToken) {
        if (!(callbacks.isEmpty())) {
            for (IMqttServerStatusCallback callback : callbacks) {
                callback.onConnectSuccess();
            }
        }
    }

    @Override
    public void onConnectError(IMqttToken asyncActionToken, String errorCode, String errorMessage) {
        if (!(callbacks.isEmpty())) {
            for (IMqttServerStatusCallback callback : callbacks) {
                callback.onConnectError(errorCode, errorMessage);
            }
        }
    }

    @Override
    public void onSuccess(IMqttToken token) {
        handler.removeMessages(MSG_BACKGROUND_CHECK);
        connecting.set(false);
    }

    @Override
    public void onFailure(IMqttToken token, Throwable exception) {
        handler.removeMessages(MSG_BACKGROUND_CHECK);
        // The flag is cleared before onConnectionLost; otherwise checkConnecting would still see a
        // recent pending attempt and skip the retry.
        connecting.set(false);
        onConnectionLost();
    }

    @Override
    public void setPublishAndDeliveryCallback(PublishAndDeliveryCallback callback) {
        this.publishCallback = callback;
    }

    @Override
    public void justClose() {
        // Closes only the client: pending handler messages and the monitor registration stay, so a
        // queued MSG_RECONNECT can still call connect.
        mqttClient.close();
    }
}
