// Stand-in for the cloud SDK builder com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder (not in the first commit): what a camera (QR shown to the camera) activation needs.
package com.tuya.smart.home.sdk.builder;

public class TuyaCameraActivatorBuilder {
    public android.content.Context context;
    public String ssid;
    public String password;
    public long timeOut;
    public String token;
    public com.tuya.smart.sdk.api.ITuyaSmartCameraActivatorListener listener;

    public TuyaCameraActivatorBuilder setContext(android.content.Context context) {
        this.context = context;
        return this;
    }

    public android.content.Context getContext() {
        return context;
    }

    public TuyaCameraActivatorBuilder setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }

    public String getSsid() {
        return ssid;
    }

    public TuyaCameraActivatorBuilder setPassword(String password) {
        this.password = password;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public TuyaCameraActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public TuyaCameraActivatorBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public String getToken() {
        return token;
    }

    public TuyaCameraActivatorBuilder setListener(com.tuya.smart.sdk.api.ITuyaSmartCameraActivatorListener listener) {
        this.listener = listener;
        return this;
    }

    public com.tuya.smart.sdk.api.ITuyaSmartCameraActivatorListener getListener() {
        return listener;
    }
}
