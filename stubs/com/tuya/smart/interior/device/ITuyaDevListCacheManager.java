// Stand-in for the cloud SDK type com.tuya.smart.interior.device.ITuyaDevListCacheManager (not in the first commit): the devices' data-point codes.
package com.tuya.smart.interior.device;

import java.util.Map;

public interface ITuyaDevListCacheManager {
    Map<String, Object> getDpCodes(String devId);

    default com.tuya.smart.sdk.bean.DeviceBean getDev(String devId) {
        return standin.cloud.sdk.SdkDevices.INSTANCE.getDev(devId);
    }

    default com.tuya.smart.interior.device.bean.DeviceRespBean getDevRespBean(String devId) {
        return standin.cloud.sdk.SdkDevices.INSTANCE.getDevRespBean(devId);
    }

    /** The sub-device of a gateway with the given node id (cid), or null. */
    default com.tuya.smart.interior.device.bean.DeviceRespBean getSubDev(String parentDevId, String nodeId) {
        for (com.tuya.smart.interior.device.bean.DeviceRespBean dev : standin.cloud.sdk.SdkDevices.INSTANCE.getDevRespBeanList()) {
            com.tuya.smart.sdk.bean.DeviceBean bean = getDev(dev.getDevId());
            if (bean != null && parentDevId != null && parentDevId.equals(bean.getParentId()) && nodeId != null && nodeId.equals(bean.getNodeId())) {
                return dev;
            }
        }
        return null;
    }

    /** The session user's devices. */
    default java.util.List<com.tuya.smart.sdk.bean.DeviceBean> getDevList() {
        java.util.List<com.tuya.smart.sdk.bean.DeviceBean> list = new java.util.ArrayList<>();
        for (com.tuya.smart.interior.device.bean.DeviceRespBean dev : standin.cloud.sdk.SdkDevices.INSTANCE.getDevRespBeanList()) {
            com.tuya.smart.sdk.bean.DeviceBean bean = getDev(dev.getDevId());
            if (bean != null) {
                list.add(bean);
            }
        }
        return list;
    }
}
