/*
 * Callback contract for loading homes: success delivers a list of home beans, failure delivers an
 * error code and message.
 */
package com.tuya.iotfusion.sdk.callback;

import com.tuya.iotfusion.api.home.FusionHomeBean;

import java.util.List;

public interface IFusionGetHomeListCallback {
    public void onSuccess(List<FusionHomeBean> fusionHomeBeans);

    public void onError(String code, String error);


}
