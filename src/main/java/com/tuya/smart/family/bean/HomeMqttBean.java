/*
 * Mutable holder for a message envelope: a string payload in data, plus protocol, pv, seq, sign
 * and a long t. It does no parsing or checking. The fields are public alongside the accessors, so
 * callers may use either.
 */
package com.tuya.smart.family.bean;

public class HomeMqttBean {

    /**
     * Kept as a raw string. Decoding it is left to the reader of this bean.
     */
    public String data;
    public int protocol;
    public String pv;
    public String seq;
    public long sign;
    public long t;

    public String getData() {
        return data;
    }

    public int getProtocol() {
        return protocol;
    }

    public String getPv() {
        return pv;
    }

    public String getSeq() {
        return seq;
    }

    public long getSign() {
        return sign;
    }

    public long getT() {
        return t;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public void setSign(long sign) {
        this.sign = sign;
    }

    public void setT(long t) {
        this.t = t;
    }


}
