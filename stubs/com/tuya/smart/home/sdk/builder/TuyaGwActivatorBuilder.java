// Stand-in for the cloud SDK builder com.tuya.smart.home.sdk.builder.TuyaGwActivatorBuilder (not in the first commit): what a wired gateway activation needs.
package com.tuya.smart.home.sdk.builder;

public class TuyaGwActivatorBuilder {
    public android.content.Context context;
    public String token;
    public com.tuya.smart.android.hardware.bean.HgwBean hgwBean;
    public long timeOut;
    public com.tuya.smart.sdk.api.ITuyaSmartActivatorListener listener;

    public TuyaGwActivatorBuilder setContext(android.content.Context context) {
        this.context = context;
        return this;
    }

    public android.content.Context getContext() {
        return context;
    }

    public TuyaGwActivatorBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public String getToken() {
        return token;
    }

    public TuyaGwActivatorBuilder setHgwBean(com.tuya.smart.android.hardware.bean.HgwBean hgwBean) {
        this.hgwBean = hgwBean;
        return this;
    }

    public com.tuya.smart.android.hardware.bean.HgwBean getHgwBean() {
        return hgwBean;
    }

    public TuyaGwActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public TuyaGwActivatorBuilder setListener(com.tuya.smart.sdk.api.ITuyaSmartActivatorListener listener) {
        this.listener = listener;
        return this;
    }

    public com.tuya.smart.sdk.api.ITuyaSmartActivatorListener getListener() {
        return listener;
    }
}
