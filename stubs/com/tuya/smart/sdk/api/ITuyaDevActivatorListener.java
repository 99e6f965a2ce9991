// Stand-in for the cloud SDK type com.tuya.smart.sdk.api.ITuyaDevActivatorListener (not in the first commit).
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.DeviceBean;

public interface ITuyaDevActivatorListener {
    void onError(String errorCode, String errorMsg);

    void onActiveSuccess(DeviceBean devResp);
}
