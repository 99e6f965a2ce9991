/*
 * Adapts the offline-reminder update listener to an ITuyaResultCallback. It forwards both success
 * and failure when a callback was given; with a null callback, both results are dropped.
 */
package com.tuya.smart.panel.usecase.panelmore.model;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.panel.usecase.panelmore.interactor.OffLineInteractor;
import com.tuya.smart.panel.usecase.panelmore.interactor.bean.UpdateOffLineBean;

/**
 * Passes the result of switching the offline reminder on.
 */
public class OfflineWarnStatusListener implements OffLineInteractor.UpdateOfflineStatusListener {
    private final ITuyaResultCallback<UpdateOffLineBean> listener;

    public OfflineWarnStatusListener(ITuyaResultCallback<UpdateOffLineBean> listener) {
        this.listener = listener;
    }

    @Override
    public void onUpdateFailure(boolean flag) {
        if (listener != null) {
            // Failure carries only a flag, so the error code is empty and the flag travels in the
            // message as the text "true" or "false".
            listener.onError("", String.valueOf(flag));
        }
    }

    @Override
    public void onUpdateSuccess(UpdateOffLineBean bean) {
        if (listener != null) {
            listener.onSuccess(bean);
        }
    }
}
