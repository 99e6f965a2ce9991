package com.tuya.smart.optimus.security.base.api.bean.service;

/**
 * ServiceDealerBean: as the home security cloud answers it (parsed by fastjson): whether the home
 * is bound to a security service dealer, and that dealer's channel and id.
 */
public class ServiceDealerBean {
    private boolean bind;
    private String channelId;
    private String dealerId;

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getDealerId() {
        return dealerId;
    }

    public void setDealerId(String dealerId) {
        this.dealerId = dealerId;
    }
}
