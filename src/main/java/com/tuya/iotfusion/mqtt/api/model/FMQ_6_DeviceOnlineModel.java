/*
 * Data model for a device online-state change: device id, source channel and a flag that is true
 * when the device came online.
 */
package com.tuya.iotfusion.mqtt.api.model;

public class FMQ_6_DeviceOnlineModel {

    /**
     * 设备id
     */
    public String devId;

    /**
     * 事件来源
     */
    public String channel;

    /**
     * true 设备上线
     */
    public boolean isOnline;

    public FMQ_6_DeviceOnlineModel(String devId, String channel, boolean isOnline) {
        this.devId = devId;
        this.channel = channel;
        this.isOnline = isOnline;
    }

    public String getChannel() {
        return channel;
    }

    public String getDevId() {
        return devId;
    }

    /**
     * The isOnline and setOnline accessors both act on the isOnline field, which is also public
     * and can be written directly.
     */
    public boolean isOnline() {
        return isOnline;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }
}
