/*
 * Filters a home's device list for display. Devices whose capability is not 8192 pass straight
 * through. Devices with capability 8192 are kept only when the device service's setting for this
 * home and device id says to show them. The input order is kept, and a null input yields an empty
 * list.
 */
package com.tuya.smart.homepage.model.manager;

import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.AbsDeviceService;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理红外子设备是否显示
 */
public final class InfraredSubDevPluginImpl implements InfraredSubDevPlugin {
    public static final String TAG = "InfraredSubDevPluginImpl";
    /**
     * Looked up once at construction; if the service is missing, every capability-8192 device is
     * dropped from the result.
     */
    public final AbsDeviceService mDeviceService = (AbsDeviceService) MicroContext
            .findServiceByInterface(AbsDeviceService.class.getName());

    @Override
    public List<FusionDeviceBean> applyToDisplaySubDev(Long homeId, List<FusionDeviceBean> originalList) {
        List<FusionDeviceBean> needShownList = new ArrayList<>();
        if (originalList != null) {
            for (FusionDeviceBean devBean : originalList) {

                // 不是红外子设备，默认展示
                if (devBean.getProductBean().getCapability() != 8192) {
                    needShownList.add(devBean);
                    continue;
                }

                String.format("devName:%s is infrared sub dev.", devBean.getName());
                // 是红外子设备，根据用户设置来决定是否展示
                if (mDeviceService != null) {
                    boolean userSet = mDeviceService.getInfraredSubDevShownManager().getInfraredSubDevDisplaySettings(
                            homeId,
                            devBean.getDevId());
                    String shownLog = "infrared sub devName: " + devBean.getName() + ", shown: " + userSet;
                    if (userSet) {
                        needShownList.add(devBean);
                    }
                }
            }
        }
        return needShownList;
    }

}
