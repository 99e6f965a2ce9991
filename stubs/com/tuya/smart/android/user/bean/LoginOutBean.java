// Stand-in for the cloud SDK bean com.tuya.smart.android.user.bean.LoginOutBean (not in the first commit):
// why the session ended ("accountChange", "denyLoginWithMultipleDevice", "applyLogout", ...).
package com.tuya.smart.android.user.bean;

public class LoginOutBean {
    private String from;

    public LoginOutBean() {
    }

    public LoginOutBean(String from) {
        this.from = from;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
