// Stand-in for the cloud SDK builder com.tuya.smart.home.sdk.builder.TuyaGwSubDevActivatorBuilder (not in the first commit): what a gateway sub-device search needs.
package com.tuya.smart.home.sdk.builder;

public class TuyaGwSubDevActivatorBuilder {
    public String devId;
    public long timeOut;
    public com.tuya.smart.sdk.api.ITuyaSmartActivatorListener listener;

    public TuyaGwSubDevActivatorBuilder setDevId(String devId) {
        this.devId = devId;
        return this;
    }

    public String getDevId() {
        return devId;
    }

    public TuyaGwSubDevActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public TuyaGwSubDevActivatorBuilder setListener(com.tuya.smart.sdk.api.ITuyaSmartActivatorListener listener) {
        this.listener = listener;
        return this;
    }

    public com.tuya.smart.sdk.api.ITuyaSmartActivatorListener getListener() {
        return listener;
    }
}
