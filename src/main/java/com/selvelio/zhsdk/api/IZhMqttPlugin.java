package com.selvelio.zhsdk.api;

import com.selvelio.zhsdk.manager.IZhMqttManager;

/**
 * MQTT插件
 */
public interface IZhMqttPlugin {

    /**
     * 获取Mqtt功能类
     */
    IZhMqttManager getZhMqttManager();

}
