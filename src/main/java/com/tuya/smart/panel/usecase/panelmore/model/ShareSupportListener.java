/*
 * Adapts a cloud request's result listener to an ITuyaResultCallback. Success passes the share
 * type on unchanged, and failure passes the response's error code and message. With a null
 * callback, nothing is reported.
 */
package com.tuya.smart.panel.usecase.panelmore.model;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

/**
 * Passes the cloud's share type of a device on (0 or less: it cannot be shared).
 */
public class ShareSupportListener implements Business.ResultListener<Integer> {
    private final ITuyaResultCallback<Integer> callback;

    public ShareSupportListener(ITuyaResultCallback<Integer> callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(BusinessResponse response, Integer result, String apiName) {
        if (callback != null) {
            // On failure the result argument is ignored; only the response's error fields reach
            // the caller.
            callback.onError(response.getErrorCode(), response.getErrorMsg());
        }
    }

    @Override
    public void onSuccess(BusinessResponse response, Integer result, String apiName) {
        if (callback != null) {
            // There is no null check here, so whatever Integer the request delivers, null
            // included, goes to the caller as is.
            callback.onSuccess(result);
        }
    }
}
