package com.tuya.smart.google_flip.bean;

/** A one-time authorisation code the Google assistant exchanges for the account link. */
public class GoogleFlipAuthCodeBean {
    private String authCode;

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}
