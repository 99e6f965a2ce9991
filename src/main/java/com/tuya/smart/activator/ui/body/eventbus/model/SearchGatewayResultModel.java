/*
 * Event payload that holds a list of search results; the constructor and setter store the given
 * list by reference, without copying it.
 */
package com.tuya.smart.activator.ui.body.eventbus.model;

import com.tuya.smart.activator.core.api.bean.SearchDeviceInfoBean;

import java.util.List;

public class SearchGatewayResultModel {
    public List<SearchDeviceInfoBean> list;

    public SearchGatewayResultModel(List<SearchDeviceInfoBean> list) {
        this.list = list;
    }

    public List<SearchDeviceInfoBean> getList() {
        return list;
    }

    public void setList(List<SearchDeviceInfoBean> list) {
        this.list = list;
    }
}
