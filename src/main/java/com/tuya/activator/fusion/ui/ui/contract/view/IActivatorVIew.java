/*
 * Callbacks for a device activation screen: bound devices on success, one timeout-or-error signal,
 * and progress updates.
 */
package com.tuya.activator.fusion.ui.ui.contract.view;

import com.tuya.iotfusion.sdk.api.fusion.FusionDevRespBean;

import java.util.List;

public interface IActivatorVIew {
    void activatorBindSuccess(List<FusionDevRespBean> devResps);

    void activatorTimerOutOrError();

    void updateProgress(long progress);

}
