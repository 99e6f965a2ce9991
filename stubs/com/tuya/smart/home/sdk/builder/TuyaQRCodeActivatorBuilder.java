// Stand-in for the cloud SDK builder com.tuya.smart.home.sdk.builder.TuyaQRCodeActivatorBuilder (not in the first commit): what the activation of a device whose QR code the app scanned needs.
package com.tuya.smart.home.sdk.builder;

public class TuyaQRCodeActivatorBuilder {
    public android.content.Context context;
    public String uuid;
    public long homeId;
    public long timeOut;
    public com.tuya.smart.sdk.api.ITuyaSmartActivatorListener listener;

    public TuyaQRCodeActivatorBuilder setContext(android.content.Context context) {
        this.context = context;
        return this;
    }

    public android.content.Context getContext() {
        return context;
    }

    public TuyaQRCodeActivatorBuilder setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public String getUuid() {
        return uuid;
    }

    public TuyaQRCodeActivatorBuilder setHomeId(long homeId) {
        this.homeId = homeId;
        return this;
    }

    public long getHomeId() {
        return homeId;
    }

    public TuyaQRCodeActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public TuyaQRCodeActivatorBuilder setListener(com.tuya.smart.sdk.api.ITuyaSmartActivatorListener listener) {
        this.listener = listener;
        return this;
    }

    public com.tuya.smart.sdk.api.ITuyaSmartActivatorListener getListener() {
        return listener;
    }
}
