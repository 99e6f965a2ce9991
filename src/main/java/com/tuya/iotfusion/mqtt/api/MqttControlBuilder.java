/*
 * Mutable parameter bundle for one publish request. Each fluent setter assigns one public field
 * and returns this, so calls can be chained, and each getter reads the same field back. Nothing is
 * checked or defaulted, so unset fields stay null, 0 or 0L.
 */
package com.tuya.iotfusion.mqtt.api;

public class MqttControlBuilder {

    public String topicId;//"did"
    public int protocol;//设备protocol
    public Object data;
    public String pv;// pv Optional 发行版本  version
    /**
     * Unlabelled long with no default; it stays 0 unless setT is called.
     */
    public long t;
    public String secretKey;
    public String localKey;

    public Object getData() {
        return data;
    }

    public String getLocalKey() {
        return localKey;
    }

    public int getProtocol() {
        return protocol;
    }

    public String getPv() {
        return pv;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public long getT() {
        return t;
    }

    public String getTopicId() {
        return topicId;
    }

    /**
     * Keeps the given object reference, not a copy, so later changes to that object show through
     * getData.
     */
    public MqttControlBuilder setData(Object data) {
        this.data = data;
        return this;
    }

    public MqttControlBuilder setLocalKey(String localKey) {
        this.localKey = localKey;
        return this;
    }

    public MqttControlBuilder setProtocol(int protocol) {
        this.protocol = protocol;
        return this;
    }

    public MqttControlBuilder setPv(String pv) {
        this.pv = pv;
        return this;
    }

    public MqttControlBuilder setSecretKey(String secretKey) {
        this.secretKey = secretKey;
        return this;
    }

    public MqttControlBuilder setT(long t) {
        this.t = t;
        return this;
    }

    public MqttControlBuilder setTopicId(String topicId) {
        this.topicId = topicId;
        return this;
    }
}
