// Stand-in for the cloud SDK type com.tuya.smart.android.ble.api.ITuyaBleConfigListener (not in the first commit).
package com.tuya.smart.android.ble.api;

import com.tuya.smart.sdk.bean.DeviceBean;

public interface ITuyaBleConfigListener {
    void onSuccess(DeviceBean deviceBean);

    /** configErrorBean: a ConfigErrorBean when the device is bound elsewhere, else null. */
    void onFail(String errorCode, String errorMsg, Object configErrorBean);
}
