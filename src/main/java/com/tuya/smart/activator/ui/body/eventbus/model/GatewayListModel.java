package com.tuya.smart.activator.ui.body.eventbus.model;

import com.tuya.smart.activator.ui.kit.bean.GwInfoBean;

import java.util.List;

/**
 * Event payload: the Zigbee gateways found on the network, as given.
 */
public class GatewayListModel {
    public List<GwInfoBean> list;

    public GatewayListModel(List<GwInfoBean> list) {
        this.list = list;
    }

    public List<GwInfoBean> getList() {
        return list;
    }
}
