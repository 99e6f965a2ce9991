/*
 * Contract for converting device, product, UI and schema data between the SDK bean types
 * (DeviceBean, ProductBean, UiInfo) and the fusion bean types. Single beans and lists are
 * converted in both directions, and two methods return a DeviceBean built from an id alone rather
 * than from a bean.
 */
package com.tuya.iotfusion.sdk.api.fusion;

import com.tuya.iotfusion.api.device.FusionUiInfo;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.UiInfo;

import java.util.List;

public interface IFusionDeviceUtils {
    FusionDeviceBean transferDeviceBeanTuyaToFusion(DeviceBean deviceBean);

    FusionDeviceBean transferPanelDeviceBeanTuyaToFusion(DeviceBean deviceBean);

    DeviceBean transferFusionDeviceBeanToTuya(FusionDeviceBean fusionDeviceBean);

    /**
     * Returns a DeviceBean from a fusion device id only, with no bean passed in.
     */
    DeviceBean replaceDeviceBeanDataForFusionByFusionDevId(String deviceId);

    /**
     * Same result type as above, but keyed by a third-party device id instead.
     */
    DeviceBean replaceDeviceBeanDataForFusionByThirdDevId(String thirdDeviceId);

    List<DeviceBean> transferDeviceBeanListFusionToTuya(List<FusionDeviceBean> fusionDeviceBeanList);

    List<FusionDeviceBean> transferDeviceBeanListTuyaToFusion(List<DeviceBean> deviceBeanList);

    /**
     * Builds a FusionProductBean from both a ProductBean and a FusionProductResBean plus a uuid;
     * the next method builds the same type from the fusion response alone.
     */
    FusionProductBean transferFusionAndTuyaProducToFusion(ProductBean productBean, FusionProductResBean fusionProductResBean, String uuid);

    FusionProductBean transferFusionProducToFusion(FusionProductResBean fusionProductResBean, String uuid);

    UiInfo transferUiInfoFusionToTuya(FusionUiInfo fusionUiInfo);

    ProductBean.SchemaInfo transferSchemaInfoFusionToTuya(FusionProductBean.SchemaInfo schemainfo);
}
