// Stand-in for the cloud SDK type com.tuya.smart.interior.device.ITuyaSmartDevice (not in the first commit): the SDK's device registry (ITuyaDevicePlugin.getSyteNoDeviceInstance()).
package com.tuya.smart.interior.device;

import com.tuya.smart.sdk.bean.DeviceBean;

public interface ITuyaSmartDevice {
    DeviceBean getDev(String devId);

    void registerDeviceMqttListener(Class<?> beanClass, IDeviceMqttProtocolListener listener);

    void registerDeviceDpUpdateListener(ITuyaDeviceDpChangeListener listener);

    void registerDeviceInfoChangeListener(ITuyaDeviceInfoChangeListener listener);

    void registerDeviceOnlineStatusListener(ITuyaDeviceOnlineStatusListener listener);
}
