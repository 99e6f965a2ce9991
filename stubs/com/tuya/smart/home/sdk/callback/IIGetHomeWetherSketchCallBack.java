// Stand-in for the cloud SDK type com.tuya.smart.home.sdk.callback.IIGetHomeWetherSketchCallBack (not in the first commit).
package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.home.sdk.bean.WeatherBean;

public interface IIGetHomeWetherSketchCallBack {
    void onSuccess(WeatherBean result);

    void onFailure(String errorCode, String errorMsg);
}
