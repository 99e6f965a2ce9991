package com.tuya.iotfusion.mqtt.api;

import com.alibaba.fastjson.JSONObject;

/**
 * Parsed counterpart of MqttMessageRespListener. Keys are looked up per gateway id through
 * getLocalKey and getSecretKeys.
 */
public interface MqttMessageRespParseListener {
    void onMqttReceivedSuccess(String gwId, int protocol, JSONObject data);

    void onMqttReceivedError(String code, String error, String gwId);

    String getLocalKey(String gwId);

    /**
     * 判定当前消息是否被更新
     *
     * @return true  数据被更新
     * false  数据未更新  原样数据返回
     */
    boolean isDataUpdated(String gwId, long t, String dataId);

    /**
     * MQTT云端数据交换  topic 过滤后缀
     * sys
     * m2_pub
     * m2_99_result
     */
    String[] getTopicSuffix();

    /**
     * 透传解密key
     */
    String getSecretKeys(String gwId);
}
