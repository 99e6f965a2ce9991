/*
 * Holds the settings for one pairing run, read by DeviceSubscriber: the device access-point SSID
 * and password, the wifiSsid/wifiPwd it reconnects to afterwards, product id and type, the random
 * value, the open flag and the listener.
 */
package com.albelio.sdk.mini.subscribe;

import com.albelio.sdk.mini.api.FiksCommonListener;

public class SubscribeBuilder {
    public String wifiSsid = "";
    public String wifiPwd = "";
    public String random = "";
    public String devSsid = "";
    public String productId = "";
    public String productType = "";
    public String devPwd = "";

    /**
     * Defaults to true, which switches back to wifiSsid as soon as the device MAC arrives; false
     * adds a MAC acknowledgement and a two-second wait first.
     */
    public boolean isOpen = true;

    /**
     * May stay null; DeviceSubscriber checks it for null before each call.
     */
    public FiksCommonListener connListener;

    public SubscribeBuilder setRandom(String random) {
        this.random = random;
        return this;
    }

    public SubscribeBuilder setWifiSsid(String wifiSsid) {
        this.wifiSsid = wifiSsid;
        return this;
    }

    public SubscribeBuilder setWifiPwd(String wifiPwd) {
        this.wifiPwd = wifiPwd;
        return this;
    }

    public SubscribeBuilder setConnListener(FiksCommonListener connListener) {
        this.connListener = connListener;
        return this;
    }

    public FiksCommonListener getConnListener() {
        return connListener;
    }

    public SubscribeBuilder setDevSsid(String devSsid) {
        this.devSsid = devSsid;
        return this;
    }


    public String getDevPwd() {
        return devPwd;
    }

    /**
     * Unlike the chaining setters above, this setter and the ones after it return void.
     */
    public void setDevPwd(String devPwd) {
        this.devPwd = devPwd;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public String getWifiSsid() {
        return wifiSsid;
    }

    public String getWifiPwd() {
        return wifiPwd;
    }

    public String getRandom() {
        return random;
    }

    public String getDevSsid() {
        return devSsid;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }
}
