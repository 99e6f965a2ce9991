/*
 * Wraps a group as a DeviceBean so that code expecting a device can be handed a group.
 */
package com.tuya.smart.panelcaller.utils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;

final public class DevUtils {

    public static DeviceBean getDeviceBeanIntance(GroupBean groupBean) {
        DeviceBean deviceBean = new DeviceBean();
        // Product and panel config are copied only when the group has a product id and the SDK
        // cache holds that product; otherwise they stay unset.
        if (groupBean.getProductId() != null) {
            ProductBean productBean = TuyaHomeSdk.getDataInstance().getProductBean(groupBean.getProductId());
            if (productBean != null) {
                deviceBean.setProductBean(productBean);
                deviceBean.setPanelConfig(productBean.getPanelConfig());
            }
        }
        // The device id is the group id in string form, e.g. group 12 becomes "12".
        deviceBean.setDevId("" + groupBean.getId());
        deviceBean.setDps(groupBean.getDps());
        deviceBean.setIsShare(groupBean.isShare());
        deviceBean.setLocalKey(groupBean.getLocalKey());
        deviceBean.setProductId(groupBean.getProductId());
        deviceBean.setTime(groupBean.getTime());
        deviceBean.setPv(groupBean.getPv());
        // Online is always set to true rather than taken from the group.
        deviceBean.setIsOnline(true);
        deviceBean.setName(groupBean.getName());
        deviceBean.setIconUrl(groupBean.getIconUrl());
        return deviceBean;
    }
}
