package com.tuya.smart.login.sdk.bean;

/**
 * Answer of tuya.m.user.username.mfa.code.get (written from SendVerifyCodeRepository): where the
 * login check code was sent, the account's email or mobile number and its country code.
 */
public class LoginCodeBean {
    public String email;
    public String mobile;
    public String countryCode;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
