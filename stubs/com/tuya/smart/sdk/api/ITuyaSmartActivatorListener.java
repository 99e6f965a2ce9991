// Stand-in for the cloud SDK type com.tuya.smart.sdk.api.ITuyaSmartActivatorListener (not in the first commit).
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.DeviceBean;

public interface ITuyaSmartActivatorListener {
    void onError(String errorCode, String errorMsg);

    void onActiveSuccess(DeviceBean devResp);

    /** step "device_find" (data: the uuid) or "device_bind_success" (data: the DeviceBean). */
    void onStep(String step, Object data);
}
