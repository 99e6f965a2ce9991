// Stand-in for the cloud SDK type com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener (not in the first commit).
package com.tuya.smart.android.blemesh.api;

import com.tuya.smart.sdk.bean.DeviceBean;

public interface ITuyaBlueMeshActivatorListener {
    void onSuccess(String mac, DeviceBean deviceBean);

    void onError(String mac, String errorCode, String errorMsg);

    void onFinish();
}
