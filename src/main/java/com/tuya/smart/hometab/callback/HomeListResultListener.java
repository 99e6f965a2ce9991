/*
 * Callback pair that receives either a FusionHomeBean or an error message string.
 */
package com.tuya.smart.hometab.callback;

import com.tuya.iotfusion.api.home.FusionHomeBean;

public interface HomeListResultListener {
    void onSuccess(FusionHomeBean result);

    void onError(String Error);
}
