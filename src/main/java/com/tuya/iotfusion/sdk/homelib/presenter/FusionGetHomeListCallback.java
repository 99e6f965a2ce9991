/*
 * Generic callback that receives either a typed result or an error code and message.
 */
package com.tuya.iotfusion.sdk.homelib.presenter;

public interface FusionGetHomeListCallback<T> {
    void onSuccess(T result);
    void onFailure(String errCode, String errMsg);
}
