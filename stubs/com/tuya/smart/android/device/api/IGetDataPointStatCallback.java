// Stand-in for the cloud SDK type com.tuya.smart.android.device.api.IGetDataPointStatCallback (not in the first commit).
package com.tuya.smart.android.device.api;

public interface IGetDataPointStatCallback {
    void onSuccess(String result);

    void onError(String code, String message);
}
