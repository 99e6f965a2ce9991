/*
 * Data model for a device bind event: device id, gateway id, source channel and type code. It uses
 * the same two type constants as the unbind model.
 */
package com.tuya.iotfusion.mqtt.api.model;

public class FMQ_8_DeviceBindModel {

    public static final int TYPE_GATEWAY = 1;
    public static final int TYPE_END_NODE = 2;


    /**
     * 设备id
     */
    public String devId;
    /**
     * Gateway id, stored as given. The code sets no relation between it and devId or type.
     */
    public String gwId;

    /**
     * 事件来源
     */
    public String channel;

    /**
     * 设备类型 1 网关  2 子设备
     */
    public int type;

    /**
     * The arguments run devId, gwId, channel, type, so gwId comes before channel.
     */
    public FMQ_8_DeviceBindModel(String devId, String gwId, String channel, int type) {
        this.devId = devId;
        this.gwId = gwId;
        this.channel = channel;
        this.type = type;
    }

    public String getChannel() {
        return channel;
    }

    public String getDevId() {
        return devId;
    }

    public String getGwId() {
        return gwId;
    }

    public int getType() {
        return type;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
