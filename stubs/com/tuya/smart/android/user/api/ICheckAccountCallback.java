// Stand-in for the cloud SDK callback com.tuya.smart.android.user.api.ICheckAccountCallback (not in the first commit).
package com.tuya.smart.android.user.api;

public interface ICheckAccountCallback {
    void onSuccess();

    void onError(String code, String error);
}
