package com.tuya.activator.fusion.sdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A partner product's description: how to reset its devices, step by step (DeviceResetInfoBean).
 */
public class FusionDeviceInfoBean {
    private List<DeviceResetInfoBean> resetInfoBean = new ArrayList<>();
    /** The hotspot the device opens in AP mode. */
    private String soft_apname;

    public List<DeviceResetInfoBean> getResetInfoBean() {
        return resetInfoBean;
    }

    public void setResetInfoBean(List<DeviceResetInfoBean> resetInfoBean) {
        this.resetInfoBean = resetInfoBean;
    }

    public String getSoft_apname() {
        return soft_apname;
    }

    public void setSoft_apname(String soft_apname) {
        this.soft_apname = soft_apname;
    }
}
