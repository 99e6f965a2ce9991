/*
 * Read access to fusion device beans, either as a full list or looked up by device id.
 */
package com.tuya.iotfusion.api.device;

import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;

import java.util.List;

public interface IFusionDeviceListManager {
    List<FusionDeviceBean> getDevList();

    FusionDeviceBean getDev(String devId);
}
