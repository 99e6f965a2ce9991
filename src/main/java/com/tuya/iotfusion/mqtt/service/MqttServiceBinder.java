/*
 * Binder returned to clients of the service, carrying the MqttService given at construction and a
 * caller token string that stays null until set.
 */
package com.tuya.iotfusion.mqtt.service;

import android.os.Binder;

/**
 * Service绑定器
 */
public class MqttServiceBinder extends Binder {
    /** 服务 */
    public MqttService mqttService;

    /** 活动的Token */
    public String activityToken;

    public MqttServiceBinder(MqttService mqttService) {
        super();
        this.mqttService = mqttService;
    }

    /**
     * 设置活动的Token
     */
    public void setActivityToken(String activityToken) {
        // This overwrites any earlier token, and since the field is public it can also be written
        // directly.
        this.activityToken = activityToken;
    }

    /**
     * 获取活动的Token
     *
     * 调用者标签（Activity的Token）
     */
    public String getActivityToken() {
        return activityToken;
    }

    /**
     * 获取Service
     */
    public MqttService getService() {
        return mqttService;
    }

}
