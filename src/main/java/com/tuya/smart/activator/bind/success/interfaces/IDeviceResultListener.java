package com.tuya.smart.activator.bind.success.interfaces;

import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * Told the devices a pairing added and the ones it could not add (with why).
 */
public interface IDeviceResultListener {
    void onDeviceList(List<DeviceBean> deviceList, List<TyDeviceActiveLimitBean> failureList);
}
