// Stand-in for the cloud SDK type com.tuya.smart.home.sdk.callback.ITuyaMemberResultCallback (not in the first commit).
package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.home.sdk.bean.MemberBean;

public interface ITuyaMemberResultCallback {
    void onSuccess(MemberBean bean);

    void onError(String errorCode, String errorMsg);
}
