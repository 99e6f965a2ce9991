// Stand-in for the cloud SDK type com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback (not in the first commit).
package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.home.sdk.bean.HomeBean;

import java.util.List;

public interface ITuyaGetHomeListCallback {
    void onSuccess(List<HomeBean> homeBeans);

    void onError(String errorCode, String error);
}
