package com.tuya.smart.camera.rctpackage.caller.api;

import com.tuya.smart.api.service.MicroService;

/**
 * The camera module's part of React Native panels: whether a device is a camera, and the camera
 * package the panel host adds.
 */
public abstract class CameraRCTPackageCallerService extends MicroService {
    public abstract boolean isIPCCategory(String devId);

    public abstract com.facebook.react.ReactPackage createCameraRCTPackage();
}
