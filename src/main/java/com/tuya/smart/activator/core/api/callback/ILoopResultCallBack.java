package com.tuya.smart.activator.core.api.callback;

import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * The devices an activation token has bound so far, and those that failed.
 */
public interface ILoopResultCallBack {
    void onSuccessResult(List<DeviceBean> successDevices, List<TyDeviceActiveLimitBean> errorDevices);

    void onFailure(String errorCode, String errorMsg);
}
