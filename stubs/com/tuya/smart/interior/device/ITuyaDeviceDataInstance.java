// Stand-in for the cloud SDK type com.tuya.smart.interior.device.ITuyaDeviceDataInstance (not in the first commit): devices as the cloud answered them (ITuyaDevicePlugin.getDataInstance()).
package com.tuya.smart.interior.device;

import com.tuya.smart.interior.device.bean.DeviceRespBean;

public interface ITuyaDeviceDataInstance {
    DeviceRespBean getDevRespBean(String devId);

    com.tuya.smart.sdk.bean.DeviceBean getDeviceBean(String devId);

    com.tuya.smart.sdk.bean.GroupBean getGroupBean(long groupId);
}
