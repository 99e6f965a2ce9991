// Stand-in for the cloud SDK builder com.tuya.smart.home.sdk.builder.TuyaLightningDevActivatorBuilder (not in the first commit): what a lightning activation needs.
package com.tuya.smart.home.sdk.builder;

public class TuyaLightningDevActivatorBuilder {
    public java.util.List<com.tuya.smart.home.sdk.bean.LightningSearchBean> lightningSearchBeanList;
    public long timeOut;
    public String token;
    public com.tuya.smart.sdk.api.ITuyaDevActivatorListener listener;

    public TuyaLightningDevActivatorBuilder setLightningSearchBeanList(java.util.List<com.tuya.smart.home.sdk.bean.LightningSearchBean> lightningSearchBeanList) {
        this.lightningSearchBeanList = lightningSearchBeanList;
        return this;
    }

    public java.util.List<com.tuya.smart.home.sdk.bean.LightningSearchBean> getLightningSearchBeanList() {
        return lightningSearchBeanList;
    }

    public TuyaLightningDevActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public TuyaLightningDevActivatorBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public String getToken() {
        return token;
    }

    public TuyaLightningDevActivatorBuilder setListener(com.tuya.smart.sdk.api.ITuyaDevActivatorListener listener) {
        this.listener = listener;
        return this;
    }

    public com.tuya.smart.sdk.api.ITuyaDevActivatorListener getListener() {
        return listener;
    }
}
