package com.tuya.smart.activator.ui.kit.contract;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * The gateway-choice page as DeviceActivedGatewayPresenter drives it.
 */
public interface IDeviceGatewayView {
    void updateGateWayList(List<DeviceBean> gateways);

    void finishActivity();
}
