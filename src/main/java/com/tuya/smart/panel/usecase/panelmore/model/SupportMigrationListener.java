/*
 * Adapts a cloud request's Boolean result listener to an ITuyaResultCallback. It forwards the
 * error code and message on failure and the answer on success; a null callback drops both.
 */
package com.tuya.smart.panel.usecase.panelmore.model;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

/**
 * Passes the cloud's "can this gateway's sub-devices migrate" answer on.
 */
public class SupportMigrationListener implements Business.ResultListener<Boolean> {
    private final ITuyaResultCallback<Boolean> callback;

    public SupportMigrationListener(ITuyaResultCallback<Boolean> callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(BusinessResponse response, Boolean result, String apiName) {
        if (callback != null) {
            callback.onError(response.getErrorCode(), response.getErrorMsg());
        }
    }

    @Override
    public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
        if (callback != null) {
            // Boolean.TRUE.equals turns a null result into false, so the caller always gets a
            // plain true or false.
            callback.onSuccess(Boolean.TRUE.equals(result));
        }
    }
}
