/*
 * Gathers what is needed to parse a message pushed by the server: raw payload bytes, topic and
 * topic suffix parts, pv, iv and key, a decryption-parameter proxy, a data-update filter, a tt
 * flag and an optional pre-parsed ResponseBean. build passes this builder to a new
 * FusionServerMsgParseManager, whose parseMessage reports through FusionServerMsgParseCallback.
 * setIv, setKey, setPayloadBean and setTt return void, so they cannot sit in a setter chain and
 * must be called as separate statements.
 */
package com.tuya.iotfusion.mqtt.protocol.api;

import com.tuya.iotfusion.mqtt.FusionServerMsgParseManager;
import com.tuya.iotfusion.mqtt.protocol.bean.ResponseBean;

/**
 * 融合协议下的服务器消息下发参数解析
 */
public class FusionServerMsgParseBuilder {
    public String iv;
    public String key;
    /**
     * Supplies isDataUpdated checks by id, timestamp and data.
     */
    public IDevMqttResponseFilter mqttResponseFilter;
    /**
     * Supplies local keys, keys by id and the user secret.
     */
    public IDecryptParamGetProxy paramGetProxy;
    public byte[] payload;
    public String pv;
    public String topic;
    public String[] topicSuffix;
    public boolean isTt;
    /**
     * A pre-parsed form of the payload, set only through setPayloadBean.
     */
    public ResponseBean payloadBean;

    public FusionServerMsgParseBuilder() {
        // Makes the false default explicit; setTt is the only way to change it.
        isTt = false;
    }

    /**
     * Each call makes a new manager around this same builder.
     */
    public IFusionServerMsgParseManager build() {
        return new FusionServerMsgParseManager(this);
    }

    public String getIv() {
        return iv;
    }

    public String getKey() {
        return key;
    }

    public IDevMqttResponseFilter getMqttResponseFilter() {
        return mqttResponseFilter;
    }

    public IDecryptParamGetProxy getParamGetProxy() {
        return paramGetProxy;
    }

    public byte[] getPayload() {
        return payload;
    }

    public ResponseBean getPayloadBean() {
        return payloadBean;
    }

    public String getPv() {
        return pv;
    }

    public String getTopic() {
        return topic;
    }

    public String[] getTopicSuffix() {
        return topicSuffix;
    }

    public boolean isTt() {
        return isTt;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * The setters that return this can be chained, unlike setIv, setKey, setPayloadBean and setTt.
     */
    public FusionServerMsgParseBuilder setMqttResponseFilter(IDevMqttResponseFilter mqttResponseFilter) {
        this.mqttResponseFilter = mqttResponseFilter;
        return this;
    }

    public FusionServerMsgParseBuilder setParamGetProxy(IDecryptParamGetProxy paramGetProxy) {
        this.paramGetProxy = paramGetProxy;
        return this;
    }

    public FusionServerMsgParseBuilder setPayload(byte[] payload) {
        this.payload = payload;
        return this;
    }

    public void setPayloadBean(ResponseBean payloadBean) {
        this.payloadBean = payloadBean;
    }

    public FusionServerMsgParseBuilder setPv(String pv) {
        this.pv = pv;
        return this;
    }

    public FusionServerMsgParseBuilder setTopic(String topic) {
        this.topic = topic;
        return this;
    }

    public FusionServerMsgParseBuilder setTopicSuffix(String[] topicSuffix) {
        this.topicSuffix = topicSuffix;
        return this;
    }

    public void setTt(boolean isTt) {
        this.isTt = isTt;
    }
}
