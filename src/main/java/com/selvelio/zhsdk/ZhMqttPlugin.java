/*
 * A plugin that builds one MqttManagerImpl per plugin object and returns it as its IZhMqttManager.
 */
package com.selvelio.zhsdk;

import androidx.annotation.Keep;

import com.selvelio.zhsdk.api.IZhMqttPlugin;
import com.selvelio.zhsdk.manager.IZhMqttManager;

import unnamed.MqttManagerImpl;

@Keep
public class ZhMqttPlugin implements IZhMqttPlugin {
    /**
     * Each ZhMqttPlugin object creates its own manager, so separate plugin objects do not share
     * one.
     */
    public final IZhMqttManager mqttManager = new MqttManagerImpl();

    public IZhMqttPlugin getInstance() {
        return null;
    }

    @Override
    public IZhMqttManager getZhMqttManager() {
        return mqttManager;
    }

    public void registerListener() {

    }

    public void addSubscribe(String userId) {

    }
}
