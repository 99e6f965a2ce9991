/*
 * Data model for a device data-point report: device id, source channel, a millisecond UTC
 * timestamp, and a map from data-point id to value.
 */
package com.tuya.iotfusion.mqtt.api.model;

import java.util.Map;

public class FMQ_4_DeviceDpModel {

    /**
     * 设备id
     */
    public String devId;

    /**
     * 事件来源
     */
    public String channel;

    /**
     * 上报的毫秒级UTC时间戳
     */
    public long time;

    /**
     * dp点内容(格式固定为 [dpId: dpVal] 比如 {"1": "111"})
     */

    public Map<String, Object> dpMap;

    /**
     * Keeps the given map reference, not a copy, so later changes the caller makes to that map
     * show through getDps.
     */
    public FMQ_4_DeviceDpModel(String devId, String channel, long time, Map<String, Object> dpMap) {
        this.devId = devId;
        this.channel = channel;
        this.time = time;
        this.dpMap = dpMap;
    }

    public String getChannel() {
        return channel;
    }

    public String getDevId() {
        return devId;
    }

    /**
     * getDps and setDps read and write the dpMap field; the accessor names do not match the field
     * name.
     */
    public Map<String, Object> getDps() {
        return dpMap;
    }

    public long getTime() {
        return time;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setDps(Map<String, Object> dpMap) {
        this.dpMap = dpMap;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
