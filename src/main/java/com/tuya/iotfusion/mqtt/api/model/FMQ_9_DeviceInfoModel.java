/*
 * Data model for a device info change: device id, name, icon and source channel.
 */
package com.tuya.iotfusion.mqtt.api.model;

public class FMQ_9_DeviceInfoModel {

    /**
     * 设备id
     */
    public String devId;
    /**
     * Name and icon hold whatever the caller passed, including null, because nothing checks or
     * defaults them.
     */
    public String name;
    public String icon;

    /**
     * 事件来源
     */
    public String channel;

    /**
     * The arguments run devId, name, icon, channel, so channel comes last here. In the data-point,
     * online and unbind models it comes second.
     */
    public FMQ_9_DeviceInfoModel(String devId, String name, String icon, String channel) {
        this.devId = devId;
        this.name = name;
        this.icon = icon;
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public String getDevId() {
        return devId;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }
}
