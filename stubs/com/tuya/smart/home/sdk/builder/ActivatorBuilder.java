// Stand-in for the cloud SDK builder com.tuya.smart.home.sdk.builder.ActivatorBuilder (not in the first commit): what an EZ/AP activation needs (the stand-in radio reads it).
package com.tuya.smart.home.sdk.builder;

public class ActivatorBuilder {
    public android.content.Context context;
    public String ssid;
    public String password;
    public com.tuya.smart.sdk.enums.ActivatorModelEnum activatorModel;
    public long timeOut;
    public String token;
    public com.tuya.smart.sdk.api.ITuyaSmartActivatorListener listener;

    public ActivatorBuilder setContext(android.content.Context context) {
        this.context = context;
        return this;
    }

    public android.content.Context getContext() {
        return context;
    }

    public ActivatorBuilder setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }

    public String getSsid() {
        return ssid;
    }

    public ActivatorBuilder setPassword(String password) {
        this.password = password;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public ActivatorBuilder setActivatorModel(com.tuya.smart.sdk.enums.ActivatorModelEnum activatorModel) {
        this.activatorModel = activatorModel;
        return this;
    }

    public com.tuya.smart.sdk.enums.ActivatorModelEnum getActivatorModel() {
        return activatorModel;
    }

    public ActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public ActivatorBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public String getToken() {
        return token;
    }

    public ActivatorBuilder setListener(com.tuya.smart.sdk.api.ITuyaSmartActivatorListener listener) {
        this.listener = listener;
        return this;
    }

    public com.tuya.smart.sdk.api.ITuyaSmartActivatorListener getListener() {
        return listener;
    }
}
