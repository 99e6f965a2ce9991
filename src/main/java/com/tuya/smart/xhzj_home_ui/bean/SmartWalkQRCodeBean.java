/*
 * Holds a qrCode string with a long expireTime. Nothing here compares expireTime to the clock, so
 * this class does not enforce expiry.
 */
package com.tuya.smart.xhzj_home_ui.bean;

public class SmartWalkQRCodeBean {

    public long expireTime;
    public String qrCode;

    public long getExpireTime() {
        return expireTime;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }
}
