/*
 * Callbacks that FusionActiveAdapter uses to report the ready step and the final result of
 * polling.
 */
package com.tuya.iotfusion.extra.active;

import com.tuya.iotfusion.sdk.api.fusion.FusionDevRespBean;

import java.util.List;

public interface IAdapterCallback {

    void onReadyOver();

    void onReadyFail(String code, String msg);

    void onSuccess(List<FusionDevRespBean> devList);

    void onFail(String code, String msg);
}
