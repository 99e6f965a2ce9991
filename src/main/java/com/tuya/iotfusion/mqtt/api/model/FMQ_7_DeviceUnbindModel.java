/*
 * Data model for a device unbind event: device id, source channel and a device type code.
 */
package com.tuya.iotfusion.mqtt.api.model;

public class FMQ_7_DeviceUnbindModel {

    /**
     * Codes 1 and 2 are the values named in the type field's comment. The type field is a plain
     * int and is not checked against them.
     */
    public static final int TYPE_GATEWAY = 1;
    public static final int TYPE_END_NODE = 2;


    /**
     * 设备id
     */
    public String devId;

    /**
     * 事件来源
     */
    public String channel;

    /**
     * 设备类型 1 网关  2 子设备
     */
    public int type;

    public FMQ_7_DeviceUnbindModel(String devId, String channel, int type) {
        this.devId = devId;
        this.channel = channel;
        this.type = type;
    }

    public String getChannel() {
        return channel;
    }

    public String getDevId() {
        return devId;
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

    public void setType(int type) {
        this.type = type;
    }
}
