// Stand-in for the cloud SDK type com.tuya.smart.interior.device.ITuyaDeviceOperate (not in the first commit): a device's reachability.
package com.tuya.smart.interior.device;

import com.tuya.smart.interior.device.bean.CommunicationEnum;
import com.tuya.smart.sdk.bean.DeviceBean;

public interface ITuyaDeviceOperate {
    boolean getIsOnline(DeviceBean dev, CommunicationEnum communication);

    boolean getIsOnline(DeviceBean dev, Boolean cloudOnline);

    boolean getIsLocalOnline(DeviceBean dev, Boolean cloudOnline);

    boolean isTuyaMeshCloudOnline(DeviceBean dev);
}
