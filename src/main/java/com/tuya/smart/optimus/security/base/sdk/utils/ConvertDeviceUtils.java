/*
 * Collects the device ids of a home's devices whose node id equals one of the given node ids, by
 * checking each requested id against the home device list fetched once from the SDK data instance.
 */
package com.tuya.smart.optimus.security.base.sdk.utils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class ConvertDeviceUtils {
    public static ArrayList<String> getDevicesByNodeId(Long homeId, List<String> nodeId) {
        ArrayList<String> list = new ArrayList<>();
        List<DeviceBean> homeDeviceList =
                TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId);
        // Output follows the order of nodeId, a node id matching several devices adds each of
        // them, a repeated node id adds its devices again, and an empty nodeId gives an empty
        // list.
        for (String tempNodeId : nodeId) {
            for (DeviceBean deviceBean : homeDeviceList) {
                if (tempNodeId.equals(deviceBean.getNodeId())) {
                    list.add(deviceBean.getDevId());
                }
            }
        }
        return list;
    }
}
