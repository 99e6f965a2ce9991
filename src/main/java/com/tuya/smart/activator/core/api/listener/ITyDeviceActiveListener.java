package com.tuya.smart.activator.core.api.listener;

import com.tuya.smart.activator.core.api.bean.TyDeviceActiveErrorBean;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * What one activation reports: found, bound, activated, limited (already bound elsewhere) or failed.
 */
public interface ITyDeviceActiveListener {
    void onActiveError(TyDeviceActiveErrorBean errorBean);

    void onActiveLimited(TyDeviceActiveLimitBean limitBean);

    void onActiveSuccess(DeviceBean deviceBean);

    void onBind(String devId);

    void onFind(String devId);
}
