package com.tuya.activator.fusion.sdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A partner product's description: how to reset its devices, step by step (DeviceResetInfoBean).
 */
public class FusionDeviceInfoBean {
    private List<DeviceResetInfoBean> resetInfoBean = new ArrayList<>();

    public List<DeviceResetInfoBean> getResetInfoBean() {
        return resetInfoBean;
    }

    public void setResetInfoBean(List<DeviceResetInfoBean> resetInfoBean) {
        this.resetInfoBean = resetInfoBean;
    }
}
