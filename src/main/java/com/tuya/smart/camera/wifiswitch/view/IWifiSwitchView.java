package com.tuya.smart.camera.wifiswitch.view;

import com.tuya.smart.camera.wifiswitch.bean.WifiValueBean;

import java.util.List;

/**
 * The camera's Wi-Fi switch page: the networks the camera sees.
 */
public interface IWifiSwitchView {
    void updateList(List<WifiValueBean> list);
}
