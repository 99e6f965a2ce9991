package com.tuya.smart.scene.base.bean;

/**
 * The phone number a scene's phone-call notice goes to.
 */
public class VoiceUserBean {
    public String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
