/*
 * Holds one envelope: a string data payload, an int protocol, strings pv and seq, and longs sign
 * and t, each behind a plain getter and setter.
 */
package com.tuya.smart.backup.bean;

public class BackupRecoveryMqttBean {
    /**
     * data is stored as one String, so this class does no parsing of its contents.
     */
    public String data;
    public int protocol;
    public String pv;
    public String seq;
    /**
     * sign and t are long, so values beyond int range fit; both read 0 until set.
     */
    public long sign;
    public long t;

    public String getData() {
        return this.data;
    }

    public int getProtocol() {
        return this.protocol;
    }

    public String getPv() {
        return this.pv;
    }

    public String getSeq() {
        return this.seq;
    }

    public long getSign() {
        return this.sign;
    }

    public long getT() {
        return this.t;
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
