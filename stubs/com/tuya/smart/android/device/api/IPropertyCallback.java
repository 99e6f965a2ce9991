// Stand-in for the cloud SDK type com.tuya.smart.android.device.api.IPropertyCallback (not in the first commit).
package com.tuya.smart.android.device.api;

public interface IPropertyCallback<T> {
    void onSuccess(T result);

    void onError(String code, String message);
}
