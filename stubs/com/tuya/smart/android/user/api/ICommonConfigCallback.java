// Stand-in for the cloud SDK callback com.tuya.smart.android.user.api.ICommonConfigCallback (not in the first commit).
package com.tuya.smart.android.user.api;

public interface ICommonConfigCallback {
    void onSuccess(com.tuya.smart.android.user.bean.CommonConfigBean bean);

    void onError(String code, String error);
}
