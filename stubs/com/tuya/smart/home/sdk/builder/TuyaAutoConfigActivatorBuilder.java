// Stand-in for the cloud SDK builder com.tuya.smart.home.sdk.builder.TuyaAutoConfigActivatorBuilder (not in the first commit): what a free-password / gateway-router activation needs.
package com.tuya.smart.home.sdk.builder;

public class TuyaAutoConfigActivatorBuilder {
    public android.content.Context context;
    public java.util.List<String> devIds;
    public long timeOut;
    public String token;
    public com.tuya.smart.sdk.api.ITuyaSmartActivatorListener listener;

    public TuyaAutoConfigActivatorBuilder setContext(android.content.Context context) {
        this.context = context;
        return this;
    }

    public android.content.Context getContext() {
        return context;
    }

    public TuyaAutoConfigActivatorBuilder setDevIds(java.util.List<String> devIds) {
        this.devIds = devIds;
        return this;
    }

    public java.util.List<String> getDevIds() {
        return devIds;
    }

    public TuyaAutoConfigActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public TuyaAutoConfigActivatorBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public String getToken() {
        return token;
    }

    public TuyaAutoConfigActivatorBuilder setListener(com.tuya.smart.sdk.api.ITuyaSmartActivatorListener listener) {
        this.listener = listener;
        return this;
    }

    public com.tuya.smart.sdk.api.ITuyaSmartActivatorListener getListener() {
        return listener;
    }
}
