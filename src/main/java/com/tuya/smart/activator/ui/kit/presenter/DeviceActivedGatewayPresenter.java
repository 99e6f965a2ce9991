/*
 * Finds the gateways in the current home that can take sub-devices, hands them to the view, and
 * opens the next activation screen for a chosen gateway. updateActive433GatewayList filters the
 * home SDK's device list by hasConfigSubpieces. updateActiveGatewayList filters the fusion SDK's
 * list by hasConfigZigbee, narrows it to the KNX gateway category when the sub-device description
 * is "PLC/KNX", and converts each match to a DeviceBean. Both methods push a list to the view only
 * when it is non-empty, so an empty result leaves whatever the view already shows. The constructor
 * keeps only the view, not the context.
 */
package com.tuya.smart.activator.ui.kit.presenter;

import android.content.Context;

import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.smart.activator.config.api.TuyaDeviceActivatorImpl;
import com.tuya.smart.activator.ui.body.api.ActivatorUiBody;
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext;
import com.tuya.smart.activator.ui.kit.contract.IDeviceGatewayView;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class DeviceActivedGatewayPresenter extends BasePresenter {
    public IDeviceGatewayView mView;
    /**
     * Category that a gateway's cached fusion device must have to be offered for PLC/KNX
     * sub-devices.
     */
    public static final String xhzj_gateway_knx_category = "plc_knx_wg";
    /**
     * Sub-device description that switches updateActiveGatewayList into KNX-only filtering.
     */
    public final static String xhzj_subDevice_knx_activatorDes = "PLC/KNX";

    public DeviceActivedGatewayPresenter(Context context, IDeviceGatewayView iDeviceGatewayView) {
        mView = iDeviceGatewayView;
    }

    public RoomBean getRoomBeanByDevId(String devId) {
        return TuyaHomeSdk.getDataInstance().getDeviceRoomBean(devId);
    }

    public void gotoSmartGatewayActivity(Context context, String devId, int addModel) {
        // The next screen opens only when ActivatorContext holds a target category. The view is
        // finished in either case.
        if (ActivatorContext.INSTANCE.getTargetActivatorCategory() != null) {
            ActivatorUiBody.INSTANCE.launch(context, ActivatorContext.INSTANCE.getTargetActivatorCategory(), devId, false, -1);
        }
        mView.finishActivity();
    }

    public void updateActive433GatewayList() {

        List<DeviceBean> activeGateways = new ArrayList<>();
        // Both list methods scope their search to the home id held by the activator
        // implementation.
        long currentHomeId = TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId();
        List<DeviceBean> deviceList = TuyaHomeSdk.getDataInstance(). getHomeDeviceList(currentHomeId);

        for (DeviceBean device : deviceList) {
            if (device.hasConfigSubpieces()) {
                activeGateways.add(device);
            }
        }

        if (activeGateways.size() > 0) {
            mView.updateGateWayList(activeGateways);
        }

    }

    public void updateActiveGatewayList(String subDevDes) {

        List<DeviceBean> activeGateways = new ArrayList<>();
        long currentHomeId = TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId();
        List<FusionDeviceBean> deviceList = FusionSdk.getDataInstance(). getHomeDeviceList(currentHomeId);

        for (FusionDeviceBean device : deviceList) {
            // 筛选出被激活设备下的 Zigbee 网关列表
            if (device.hasConfigZigbee()) {
                // A null description, or any description other than "PLC/KNX", keeps every
                // Zigbee-capable gateway. "PLC/KNX" keeps a gateway only if its cached category is
                // "plc_knx_wg"; for example, a gateway in category "plc_knx_wg" is added and one
                // in any other category is skipped.
                if (subDevDes != null) {
                    if (subDevDes.equals(xhzj_subDevice_knx_activatorDes)) {
                        // The category comes from the fusion device cache, looked up by the bean's
                        // fusion device id.
                        if (FusionSdk.getFusionDevCacheManager().getFusionDevByFusionDevId(device.getFusionDevId())
                                .getCategory().equals(xhzj_gateway_knx_category)) {
                            activeGateways.add(FusionSdk.getDevUtilsManager().transferFusionDeviceBeanToTuya(device));
                        }
                    } else {
                        activeGateways.add(FusionSdk.getDevUtilsManager().transferFusionDeviceBeanToTuya(device));
                    }
                } else {
                    activeGateways.add(FusionSdk.getDevUtilsManager().transferFusionDeviceBeanToTuya(device));
                }
            }
        }

        if (activeGateways.size() > 0) {
            mView.updateGateWayList(activeGateways);
        }

    }
}
