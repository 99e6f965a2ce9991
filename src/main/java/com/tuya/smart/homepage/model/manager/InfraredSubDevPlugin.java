package com.tuya.smart.homepage.model.manager;

import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;

import java.util.List;

/**
 * Filters out the infrared sub-devices that the user chose not to show.
 */
public interface InfraredSubDevPlugin {
    List<FusionDeviceBean> applyToDisplaySubDev(Long homeId, List<FusionDeviceBean> originalList);
}
