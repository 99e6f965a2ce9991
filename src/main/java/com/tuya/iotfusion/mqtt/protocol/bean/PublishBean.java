/*
 * Plain data holder for a publish message that carries string data, a gateway id, a protocol
 * number, pv, a string sign and a timestamp t, each with a getter and a setter.
 */
package com.tuya.iotfusion.mqtt.protocol.bean;

public class PublishBean {
    public String data;
    public String gwId;
    public int protocol;
    public String pv;
    /**
     * Here sign is a String, while PublishBean1_0 and ResponseBean keep it as a long.
     */
    public String sign;
    /**
     * A primitive, so it reads 0 until setT is called.
     */
    public long t;

    public PublishBean() {
    }

    public String getData() {
        return data;
    }

    public String getGwId() {
        return gwId;
    }

    public int getProtocol() {
        return protocol;
    }

    public String getPv() {
        return pv;
    }

    public String getSign() {
        return sign;
    }

    public long getT() {
        return t;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setT(long t) {
        this.t = t;
    }
}
