/*
 * Callback contract for a single home result: success delivers one home bean, failure delivers an
 * error code and message.
 */
package com.tuya.iotfusion.sdk.callback;

import com.tuya.iotfusion.api.home.FusionHomeBean;

public interface IFusionHomeResultCallback {
    public void onSuccess(FusionHomeBean fusionHomeBeans);

    public void onError(String code, String error);


}
