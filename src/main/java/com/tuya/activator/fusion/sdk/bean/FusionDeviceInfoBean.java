package com.tuya.activator.fusion.sdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A partner product's description: how to reset its devices, step by step.
 */
public class FusionDeviceInfoBean {
    private List<DeviceResetInfoBean> resetInfoBean = new ArrayList<>();

    public List<DeviceResetInfoBean> getResetInfoBean() {
        return resetInfoBean;
    }

    public void setResetInfoBean(List<DeviceResetInfoBean> resetInfoBean) {
        this.resetInfoBean = resetInfoBean;
    }

    /** One reset step: its picture and text. */
    public static class DeviceResetInfoBean {
        private String imageUrl;
        private String dec;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getDec() {
            return dec;
        }

        public void setDec(String dec) {
            this.dec = dec;
        }
    }
}
