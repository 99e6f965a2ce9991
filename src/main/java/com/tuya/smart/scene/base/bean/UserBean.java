package com.tuya.smart.scene.base.bean;

/**
 * The phone number a scene's SMS notice goes to.
 */
public class UserBean {
    public String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
