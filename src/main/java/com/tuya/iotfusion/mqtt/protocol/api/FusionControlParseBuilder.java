/*
 * Gathers the inputs for parsing a device control under the fusion protocol: untyped data,
 * protocol number, iv, key, pv, timestamp t and topic id. The setters can be chained. build then
 * passes this builder to a new FusionControlParseManager, whose parseControl reports bytes or an
 * error through IFusionControlParseCallback. Set every value before calling build.
 */
package com.tuya.iotfusion.mqtt.protocol.api;

import com.tuya.iotfusion.mqtt.FusionControlParseManager;

/**
 * 融合协议下的设备控制器参数解析Builder
 */
public class FusionControlParseBuilder {
    /**
     * Typed as Object, so any payload shape can be stored here.
     */
    public Object data;
    /**
     * protocol and t are primitives and read as 0 if never set.
     */
    public int protocol;
    public String iv;
    public String key;
    public String pv;
    public long t;
    public String topicId;

    public FusionControlParseBuilder() {
    }

    /**
     * Each call makes a new manager from this same builder instance.
     */
    public IFusionControlParseManager build() {
        return new FusionControlParseManager(this);
    }

    public Object getData() {
        return data;
    }

    public String getIv() {
        return iv;
    }

    public String getKey() {
        return key;
    }

    public int getProtocol() {
        return protocol;
    }

    public String getPv() {
        return pv;
    }

    public long getT() {
        return t;
    }

    public String getTopicId() {
        return topicId;
    }

    /**
     * Each setter returns this, so calls can be chained before build.
     */
    public FusionControlParseBuilder setData(Object data) {
        this.data = data;
        return this;
    }

    public FusionControlParseBuilder setIv(String iv) {
        this.iv = iv;
        return this;
    }

    public FusionControlParseBuilder setKey(String key) {
        this.key = key;
        return this;
    }

    public FusionControlParseBuilder setProtocol(int protocol) {
        this.protocol = protocol;
        return this;
    }

    public FusionControlParseBuilder setPv(String pv) {
        this.pv = pv;
        return this;
    }

    public FusionControlParseBuilder setT(long t) {
        this.t = t;
        return this;
    }

    public FusionControlParseBuilder setTopicId(String topicId) {
        this.topicId = topicId;
        return this;
    }
}
