package com.tuya.smart.ipc.panel.api;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * The camera panel's cloud storage service: asks a camera's cloud storage state and tells it to the
 * registered listeners.
 */
public abstract class AbsCameraCloudService extends MicroService {
    public abstract void registerCameraCloudServiceListener(CameraCloudServiceListener listener);

    public abstract void unregisterCameraCloudServiceListener(CameraCloudServiceListener listener);

    public abstract void queryCloudServiceStatus(DeviceBean deviceBean);
}
