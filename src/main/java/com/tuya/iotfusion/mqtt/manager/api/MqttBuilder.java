/*
 * Fluent builder: each setter stores its argument in the matching public field and returns this,
 * so calls chain in any order and may be skipped or repeated, with the last value winning. build()
 * hands the builder to MqttModel, whose constructor copies seven of the fields; context,
 * notification and notificationId are not copied.
 */
package com.tuya.iotfusion.mqtt.manager.api;

import android.app.Notification;
import android.content.Context;

import com.tuya.iotfusion.mqtt.MqttErrorListener;
import com.tuya.iotfusion.mqtt.clientv3.ConnectFinishCallback;
import com.tuya.iotfusion.mqtt.clientv3.IMqttActionListener;
import com.tuya.iotfusion.mqtt.clientv3.MqttCallbackExtended;
import com.tuya.iotfusion.mqtt.manager.bean.MqttConfigBean;
import com.tuya.iotfusion.mqtt.manager.model.MqttModel;

/**
 * Collects what an MQTT client needs and builds it. The client runs inside the app process, so the
 * notification and its id (meant for a foreground MQTT service) are only kept here.
 */
public class MqttBuilder {

    public Context context;
    public IMqttCertificationInfo mqttCertificationInfo;
    /**
     * Gets onConnectBegin, connect success and F001 errors, and gets F004 on connection loss only
     * when mqttCallback is null.
     */
    public IMqttCallback iMqttCallback;
    /**
     * If left null, build() still succeeds, but each connect() then fails with F001 and the
     * message "no mqtt server url".
     */
    public MqttConfigBean mqttConfigBean;
    public MqttErrorListener mqttTraceHandler;
    public ConnectFinishCallback connectFinishCallback;
    public IMqttActionListener connectActionListener;
    /**
     * When set, connection loss goes here instead of to iMqttCallback, and received messages and
     * delivery notices reach only this.
     */
    public MqttCallbackExtended mqttCallback;
    public Notification notification;
    public int notificationId;

    public MqttBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public MqttBuilder setMqttCertificationInfo(IMqttCertificationInfo mqttCertificationInfo) {
        this.mqttCertificationInfo = mqttCertificationInfo;
        return this;
    }

    public MqttBuilder setiMqttCallback(IMqttCallback iMqttCallback) {
        this.iMqttCallback = iMqttCallback;
        return this;
    }

    public MqttBuilder setMqttConfigBean(MqttConfigBean mqttConfigBean) {
        this.mqttConfigBean = mqttConfigBean;
        return this;
    }

    public MqttBuilder setMqttTraceHandler(MqttErrorListener mqttTraceHandler) {
        this.mqttTraceHandler = mqttTraceHandler;
        return this;
    }

    public MqttBuilder setConnectFinishCallback(ConnectFinishCallback connectFinishCallback) {
        this.connectFinishCallback = connectFinishCallback;
        return this;
    }

    public MqttBuilder setConnectActionListener(IMqttActionListener connectActionListener) {
        this.connectActionListener = connectActionListener;
        return this;
    }

    public MqttBuilder setMqttCallback(MqttCallbackExtended mqttCallback) {
        this.mqttCallback = mqttCallback;
        return this;
    }

    public MqttBuilder setNotification(Notification notification) {
        this.notification = notification;
        return this;
    }

    public MqttBuilder setNotificationId(int notificationId) {
        this.notificationId = notificationId;
        return this;
    }

    /**
     * Each call builds a new, unconnected model; nothing connects until its connect() is called.
     */
    public IMqttModel build() {
        return new MqttModel(this);
    }
}
