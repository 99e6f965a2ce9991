package com.tuya.smart.panel.base.bean;

import android.os.Bundle;

import com.tuya.iotfusion.api.device.FusionUiInfo;

/**
 * The launch options a React Native panel starts with: what the panel is about sits in the
 * "devInfo" bundle of {@link #getBundle()}.
 */
public class BaseLaunchOption {
    public final Bundle mBundle = new Bundle();
    public final Bundle mDevInfo = new Bundle();

    public BaseLaunchOption() {
        mBundle.putBundle("devInfo", mDevInfo);
    }

    public void setBaseUiInfo(FusionUiInfo uiInfo) {
        mDevInfo.putString("ui", uiInfo.getUi());
        mDevInfo.putString("uiType", uiInfo.getType());
        mDevInfo.putString("uiPhase", uiInfo.getPhase());
        mDevInfo.putString("rnVersion", uiInfo.getAppRnVersion());
    }

    public void setPid(String productId) {
        mDevInfo.putString("productId", productId);
    }

    public void setHomeId(long homeId) {
        mDevInfo.putLong("homeId", homeId);
    }

    public void isAdmin(boolean admin) {
        mDevInfo.putBoolean("isAdmin", admin);
    }

    public void setRole(int role) {
        mDevInfo.putInt("role", role);
    }

    public Bundle getBundle() {
        return mBundle;
    }
}
