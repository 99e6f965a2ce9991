/*
 * Singleton that turns business MQTT payloads into typed models and delivers them to registered
 * listeners on the main thread. dealWithTopic hands each message to TuyaExecutor, where dealData
 * switches on the protocol number. Each deal* method validates the nested "data" object, drops the
 * message on missing or invalid fields, and posts a Runnable to the main-looper Handler. That
 * Runnable notifies the device listeners (where the handler uses them) and then the model
 * listeners registered for that model class. After the switch, every message is also posted to the
 * raw listeners. Listener lists are copy-on-write, and the class-to-list map is guarded by
 * synchronizing on the map.
 */
package com.tuya.iotfusion.mqtt.biz;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.iotfusion.mqtt.api.IMqttDeviceListener;
import com.tuya.iotfusion.mqtt.api.IMqttModelMsgListener;
import com.tuya.iotfusion.mqtt.api.IMqttRawMsgListener;
import com.tuya.iotfusion.mqtt.api.MqttRawMessage;
import com.tuya.iotfusion.mqtt.api.model.FMQ_16_SceneUpdateModel;
import com.tuya.iotfusion.mqtt.api.model.FMQ_37_GroupChangedModel;
import com.tuya.iotfusion.mqtt.api.model.FMQ_39_HomeChangedModel;
import com.tuya.iotfusion.mqtt.api.model.FMQ_40_MemberChangedModel;
import com.tuya.iotfusion.mqtt.api.model.FMQ_4_DeviceDpModel;
import com.tuya.iotfusion.mqtt.api.model.FMQ_6_DeviceOnlineModel;
import com.tuya.iotfusion.mqtt.api.model.FMQ_7_DeviceUnbindModel;
import com.tuya.iotfusion.mqtt.api.model.FMQ_8_DeviceBindModel;
import com.tuya.iotfusion.mqtt.api.model.FMQ_9_DeviceInfoModel;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.L;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class BizProtocolParser implements IProtocolParser {
    public static final String CHANNEL_TY = "tuya";
    public static final String TAG = "BizProtocolParser";

    /**
     * Parsing runs on an executor thread, but every listener callback is posted through this
     * handler, so callbacks always run on the main thread in posting order.
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper());

    //注册的model信息
    public final HashMap<Class, CopyOnWriteArrayList<IMqttModelMsgListener>> mHashMap;

    //MQTT原始的的feedback
    public final CopyOnWriteArrayList<IMqttRawMsgListener> mRawListeners;

    //MQTT设备相关的event
    public final CopyOnWriteArrayList<IMqttDeviceListener> mDeviceListeners;

    /**
     * Private, so the only instance is the one Holder creates.
     */
    private BizProtocolParser() {
        this.mHashMap = new HashMap<>();
        this.mRawListeners = new CopyOnWriteArrayList<>();
        this.mDeviceListeners = new CopyOnWriteArrayList<>();
    }

    /**
     * The JVM initialises this nested class on the first getInstance call, which creates the
     * single instance once and without explicit locking.
     */
    public static class Holder {
        public static final BizProtocolParser instance = new BizProtocolParser();
    }

    public static IProtocolParser getInstance() {
        return Holder.instance;
    }

    /**
     * 具体的处理流程
     */
    @SuppressWarnings("unchecked")
    private void dealData(final int protocol, final String dataId, final JSONObject data, final boolean fromCloud) {
        if (L.getLogStatus()) {
            String logMsg = "protocol: " + protocol + " topicId: " + dataId + " data: " + data.toJSONString() + " fromCloud: " + fromCloud;
        }
        // Each case looks up the model-listener list for its model class; the lookup returns null
        // when nothing was ever registered for that class, and each handler copes with null.
        switch (protocol) {
            case BizProtocolConfig.ID_4_REC_DEVICE:
                dealDeviceDpUpdate(data, listenersOf(FMQ_4_DeviceDpModel.class));
                break;
            case BizProtocolConfig.ID_6_REC_DEVICE_ONLINE:
                dealDeviceOnlineChange(data, listenersOf(FMQ_6_DeviceOnlineModel.class));
                break;
            case BizProtocolConfig.ID_7_REC_DEVICE_UNBIND:
                dealDeviceUnbind(data, listenersOf(FMQ_7_DeviceUnbindModel.class));
                break;
            case BizProtocolConfig.ID_8_REC_DEVICE_BIND:
                dealDeviceBind(data, listenersOf(FMQ_8_DeviceBindModel.class));
                break;
            case BizProtocolConfig.ID_9_REC_INFO_UPDATE:
                dealDeviceInfoUpdate(data, listenersOf(FMQ_9_DeviceInfoModel.class));
                break;
            case BizProtocolConfig.ID_16_REC_SCENE_UPDATE:
                dealSceneUpdate(data, listenersOf(FMQ_16_SceneUpdateModel.class));
                break;
            case BizProtocolConfig.ID_37_REC_GROUP_CHANGED:
                // Protocol 37 runs two parses on the same payload. dealHomeChanged delivers only
                // if the payload also has eventType and a home with a positive ownerId.
                dealGroupChanged(data, dataId, listenersOf(FMQ_37_GroupChangedModel.class));
                dealHomeChanged(data, listenersOf(FMQ_39_HomeChangedModel.class));
                break;
            case BizProtocolConfig.ID_39_REC_HOME_CHANGED:
                dealHomeChanged(data, listenersOf(FMQ_39_HomeChangedModel.class));
                break;
            case BizProtocolConfig.ID_40_REC_MEMBER_CHANGED:
                dealMemberChanged(data, listenersOf(FMQ_40_MemberChangedModel.class));
                break;
        }
        //发送原始的Feedback消息
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // This post is queued after any model posts made in the switch, so raw listeners
                // see the message after the typed listeners. If dealData throws before this point,
                // no raw forward happens for that message.
                sendMqttRetainMessage(protocol, dataId, data);
            }
        });
    }

    /**
     * 处理设备绑定消息
     */
    private void dealDeviceBind(JSONObject object, CopyOnWriteArrayList<IMqttModelMsgListener> listeners) {
        // Every message without a nested "data" object is dropped here; only the raw forward still
        // happens.
        JSONObject jsonObject = object.getJSONObject("data");
        if (jsonObject == null) {
            return;
        }
        String channel = jsonObject.getString("channel");
        //只处理第三方设备
        if (CHANNEL_TY.equals(channel)) {
            // Drops messages whose channel is "tuya". A missing channel is null and does not
            // match, so the message goes through.
            return;
        }
        final String devId = jsonObject.getString("devId");
        if (TextUtils.isEmpty(devId)) {
            return;
        }
        // getIntValue gives 0 when "type" is absent.
        final int type = jsonObject.getIntValue("type");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IMqttDeviceListener listener : mDeviceListeners) {
                    // A fresh model is built for each listener, so no two listeners share an
                    // instance. Device listeners are always called before model listeners.
                    listener.onDeviceMsgArrived(new FMQ_8_DeviceBindModel(devId, devId, channel, type));
                }
                // The list is null when no listener was ever registered for this model class. It
                // can be empty after every listener was unregistered, because the list stays in
                // the map.
                if (null != listeners && !listeners.isEmpty()) {
                    for (IMqttModelMsgListener listener1 : listeners) {
                        listener1.onModelResult(new FMQ_8_DeviceBindModel(devId, devId, channel, type));
                    }
                }
            }
        });
    }

    private void dealDeviceDpUpdate(JSONObject object, CopyOnWriteArrayList<IMqttModelMsgListener> listeners) {
        JSONObject jsonObject = object.getJSONObject("data");
        if (jsonObject == null) {
            return;
        }
        // The timestamp is read from the outer message, not from "data"; it is 0 when absent.
        final long t = object.getLongValue("t");
        String channel = jsonObject.getString("channel");
        //只处理第三方设备
        if (CHANNEL_TY.equals(channel)) {
            return;
        }
        final String devId = jsonObject.getString("devId");
        if (TextUtils.isEmpty(devId)) {
            return;
        }
        // Without a "status" object dpMap stays null and nothing is posted. When status is
        // present, the same map is passed to every model built below.
        JSONObject object1 = jsonObject.getJSONObject("status");
        final Map dpMap;
        if (object1 != null) {
            dpMap = object1.getInnerMap();
        } else {
            dpMap = null;
        }
        if (dpMap != null) {
            final String finalChannel = channel;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (IMqttDeviceListener listener : mDeviceListeners) {
                        listener.onDeviceMsgArrived(new FMQ_4_DeviceDpModel(devId, finalChannel, t, dpMap));
                    }
                    if (null != listeners && !listeners.isEmpty()) {
                        for (IMqttModelMsgListener listener1 : listeners) {
                            listener1.onModelResult(new FMQ_4_DeviceDpModel(devId, finalChannel, t, dpMap));
                        }
                    }
                }
            });
        }
    }

    /**
     * Unlike the bind, dp, online and unbind handlers, this one has no channel check, so "tuya"
     * devices are delivered too.
     */
    private void dealDeviceInfoUpdate(JSONObject object, CopyOnWriteArrayList<IMqttModelMsgListener> listeners) {
        JSONObject jsonObject = object.getJSONObject("data");
        if (jsonObject == null) {
            return;
        }
        String channel = jsonObject.getString("channel");
        final String devId = jsonObject.getString("devId");
        if (TextUtils.isEmpty(devId)) {
            return;
        }

        final String name = jsonObject.getString("name");
        final String icon = jsonObject.getString("icon");

        // Dispatch needs at least one of name or icon. For example, name "" with icon "a.png" is
        // delivered, and both empty or missing is dropped.
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(icon)) {
            return;
        }
        final String finalChannel = channel;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IMqttDeviceListener listener : mDeviceListeners) {
                    listener.onDeviceMsgArrived(new FMQ_9_DeviceInfoModel(devId, name, icon, finalChannel));
                }
                if (null != listeners && !listeners.isEmpty()) {
                    for (IMqttModelMsgListener listener1 : listeners) {
                        listener1.onModelResult(new FMQ_9_DeviceInfoModel(devId, name, icon, finalChannel));
                    }
                }
            }
        });
    }

    private void dealDeviceOnlineChange(JSONObject object, CopyOnWriteArrayList<IMqttModelMsgListener> listeners) {

        JSONObject jsonObject = object.getJSONObject("data");
        if (jsonObject == null) {
            return;
        }
        String channel = jsonObject.getString("channel");
        //只处理第三方设备
        if (CHANNEL_TY.equals(channel)) {
            return;
        }
        final String devId = jsonObject.getString("devId");
        if (TextUtils.isEmpty(devId)) {
            return;
        }

        final String finalChannel = channel;
        // getBoolean returns null when "online" is absent, and that case returns here instead of
        // posting.
        final Boolean isOnline = jsonObject.getBoolean("online");
        if (isOnline == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IMqttDeviceListener listener : mDeviceListeners) {
                    listener.onDeviceMsgArrived(new FMQ_6_DeviceOnlineModel(devId, finalChannel, isOnline));
                }
                if (null != listeners && !listeners.isEmpty()) {
                    for (IMqttModelMsgListener listener1 : listeners) {
                        listener1.onModelResult(new FMQ_6_DeviceOnlineModel(devId, finalChannel, isOnline));
                    }
                }
            }
        });
    }

    private void dealDeviceUnbind(JSONObject object, CopyOnWriteArrayList<IMqttModelMsgListener> listeners) {
        JSONObject jsonObject = object.getJSONObject("data");
        if (jsonObject == null) {
            return;
        }

        String channel = jsonObject.getString("channel");
        //只处理第三方设备
        if (CHANNEL_TY.equals(channel)) {
            return;
        }

        final String devId = jsonObject.getString("devId");
        if (TextUtils.isEmpty(devId)) {
            return;
        }

        final String finalChannel = channel;
        // Missing "type" becomes 0.
        final int type = jsonObject.getIntValue("type");

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IMqttDeviceListener listener : mDeviceListeners) {
                    listener.onDeviceMsgArrived(new FMQ_7_DeviceUnbindModel(devId, finalChannel, type));
                }
                if (null != listeners && !listeners.isEmpty()) {
                    for (IMqttModelMsgListener listener1 : listeners) {
                        listener1.onModelResult(new FMQ_7_DeviceUnbindModel(devId, finalChannel, type));
                    }
                }
            }
        });
    }

    /**
     * The home id comes from dataId, the topic id, not from the payload. For example, "123" gives
     * 123, while "abc" fails to parse and leaves -1, as do "0" and negatives, which all cause a
     * return.
     */
    private void dealGroupChanged(JSONObject object, final String dataId, CopyOnWriteArrayList<IMqttModelMsgListener> listeners) {
        long fHomeId = -1;
        try {
            fHomeId = Long.parseLong(dataId);
        } catch (Exception e) {
        }
        if (fHomeId <= 0) {
            return;
        }
        final long finalHomeId = fHomeId;
        JSONObject jsonObject = object.getJSONObject("data");
        if (jsonObject == null) {
            return;
        }

        // No channel filter here; channel, name, iconUrl and type may each be null in the
        // delivered model.
        final String channel = jsonObject.getString("channel");

        final String thirdGroupId = jsonObject.getString("thirdGroupId");
        final String groupId = jsonObject.getString("id");
        final String name = jsonObject.getString("name");
        final String iconUrl = jsonObject.getString("iconUrl");
        final String type = jsonObject.getString("type");

        // Both the cloud group id and the third-party group id are required.
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(thirdGroupId)) {
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IMqttDeviceListener listener : mDeviceListeners) {
                    listener.onDeviceMsgArrived(new FMQ_37_GroupChangedModel(finalHomeId, groupId, thirdGroupId, type, channel, name, iconUrl));
                }
                if (null != listeners && !listeners.isEmpty()) {
                    for (IMqttModelMsgListener listener1 : listeners) {
                        listener1.onModelResult(new FMQ_37_GroupChangedModel(finalHomeId, groupId, thirdGroupId, type, channel, name, iconUrl));
                    }
                }
            }
        });

    }

    /**
     * Returns before any parsing when nobody is registered for this model class. Device listeners
     * are never notified by this handler.
     */
    private void dealHomeChanged(JSONObject object, final CopyOnWriteArrayList<IMqttModelMsgListener> listeners) {
        if (null == listeners || listeners.isEmpty()) {
            return;
        }

        JSONObject jsonObject = object.getJSONObject("data");
        if (jsonObject == null) {
            return;
        }

        final String op = jsonObject.getString("eventType");
        if (TextUtils.isEmpty(op)) {
            return;
        }

        JSONObject homeJson = jsonObject.getJSONObject("home");
        if (homeJson == null) {
            return;
        }
        final String name = homeJson.getString("name");
        long ownerId = -1;
        try {
            // ownerId is read as a string and parsed. A missing, non-numeric or non-positive value
            // leaves hId at -1 or less, and the message is dropped.
            ownerId = Long.parseLong(homeJson.getString("ownerId"));
        } catch (Exception e) {
        }
        final long hId = ownerId;
        if (hId <= 0) {
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IMqttModelMsgListener listener : listeners) {
                    listener.onModelResult(new FMQ_39_HomeChangedModel(op, hId, name));
                }
            }
        });
    }

    private void dealMemberChanged(JSONObject object, final CopyOnWriteArrayList<IMqttModelMsgListener> listeners) {
        if (null == listeners || listeners.isEmpty()) {
            return;
        }
        JSONObject jsonObject = object.getJSONObject("data");
        if (jsonObject == null) {
            return;
        }

        final String op = jsonObject.getString("eventType");
        if (TextUtils.isEmpty(op)) {
            return;
        }

        JSONArray jsonArray = jsonObject.getJSONArray("member");
        if (jsonArray == null || jsonArray.isEmpty()) {
            return;
        }

        // Only the first element of "member" is used; its "gid" becomes the home id, which must
        // parse to a positive long.
        JSONObject memberJson = jsonArray.getJSONObject(0);
        long gid = -1;
        try {
            gid = Long.parseLong(memberJson.getString("gid"));
        } catch (Exception e) {
        }
        final long hId = gid;
        if (hId <= 0) {
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IMqttModelMsgListener listener : listeners) {
                    listener.onModelResult(new FMQ_40_MemberChangedModel(op, hId));
                }
            }
        });
    }

    /**
     * Scene updates go only to model listeners and need a non-empty ruleId; ruleName and type may
     * be null.
     */
    private void dealSceneUpdate(JSONObject object, CopyOnWriteArrayList<IMqttModelMsgListener> listeners) {
        if (null == listeners || listeners.isEmpty()) {
            return;
        }
        JSONObject jsonObject = object.getJSONObject("data");
        if (jsonObject == null) {
            return;
        }

        final String ruleId = jsonObject.getString("ruleId");
        if (TextUtils.isEmpty(ruleId)) {
            return;
        }
        final String ruleName = jsonObject.getString("ruleName");
        final String type = jsonObject.getString("type");

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IMqttModelMsgListener listener : listeners) {
                    listener.onModelResult(new FMQ_16_SceneUpdateModel(ruleId, ruleName, type));
                }
            }
        });

    }

    /**
     * Runs on the main thread. One MqttRawMessage wrapping the caller's JSONObject is shared by
     * all raw listeners, so a listener that mutates it affects the ones after it.
     */
    private void sendMqttRetainMessage(int protocol, String dataId, JSONObject data) {
        if (mRawListeners.isEmpty()) {
            return;
        }
        MqttRawMessage message = new MqttRawMessage(protocol, dataId, data);
        for (IMqttRawMsgListener listener : mRawListeners) {
            listener.onRawMessageReceived(message);
        }
    }

    @Override
    public void dealWithTopic(int protocol,
                              String dataId,
                              JSONObject data,
                              boolean fromCloud) {
        // Parsing is submitted to TuyaExecutor. Any exception from dealData is caught and printed,
        // so it does not propagate to the executor.
        TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                try {
                    dealData(protocol, dataId, data, fromCloud);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void registerMqttDeviceListener(IMqttDeviceListener listener) {
        if (null == listener) {
            return;
        }
        // A listener already in the list is not added twice.
        if (!mDeviceListeners.contains(listener)) {
            mDeviceListeners.add(listener);
        }
    }

    /**
     * The returned list is the live one from the map. A listener added to it before the
     * main-thread post runs will still be called for that message.
     */
    private CopyOnWriteArrayList<IMqttModelMsgListener> listenersOf(Class clazz) {
        synchronized (mHashMap) {
            return mHashMap.get(clazz);
        }
    }

    @Override
    public <T> void registerMqttModelMsgListener(Class<T> clazz, IMqttModelMsgListener<T> listener) {
        synchronized (mHashMap) {
            CopyOnWriteArrayList<IMqttModelMsgListener> listeners = mHashMap.get(clazz);
            // A new list is created for a class seen for the first time and stored only when the
            // listener is actually added.
            if (listeners == null) {
                listeners = new CopyOnWriteArrayList<>();
            }
            if (!listeners.contains(listener)) {
                listeners.add(listener);
                mHashMap.put(clazz, listeners);
            }
        }
    }

    @Override
    public void registerMqttRawMsgListener(IMqttRawMsgListener listener) {
        // A listener already in the list is not added twice, so it gets each message once.
        if (!mRawListeners.contains(listener)) {
            mRawListeners.add(listener);
        }
    }

    @Override
    public void unregisterMqttDeviceListener(IMqttDeviceListener listener) {
        if (null == listener) {
            return;
        }
        mDeviceListeners.remove(listener);
    }

    @Override
    public <T> void unregisterMqttModelMsgListener(Class<T> clazz, IMqttModelMsgListener<T> listener) {
        // Removal leaves the possibly empty list in the map; the handlers' empty checks then skip
        // delivery.
        CopyOnWriteArrayList<IMqttModelMsgListener> listeners = listenersOf(clazz);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void unregisterMqttRawMsgListener(IMqttRawMsgListener listener) {
        mRawListeners.remove(listener);
    }
}
