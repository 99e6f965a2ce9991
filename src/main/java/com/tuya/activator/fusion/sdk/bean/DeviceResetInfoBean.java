/*
 * Serializable holder for one device reset step: a dec description, an imageUrl and a seq, all
 * strings with plain getters and setters. seq is never parsed as a number here.
 */
package com.tuya.activator.fusion.sdk.bean;

import java.io.Serializable;

public class DeviceResetInfoBean implements Serializable {

    public String dec; //描述
    public String imageUrl; //图片地址
    public String seq;

    public String getDec() {
        return dec;
    }

    public void setDec(String dec) {
        this.dec = dec;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }
}
