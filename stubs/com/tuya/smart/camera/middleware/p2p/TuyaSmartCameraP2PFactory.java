// Stand-in for the camera SDK's factory of video connections (the camera P2P SDK is not served): hands out the
// stand-in cameras' connection (standin.cloud.devices.CameraP2P) for any SDK provider.
package com.tuya.smart.camera.middleware.p2p;

public final class TuyaSmartCameraP2PFactory {
    private TuyaSmartCameraP2PFactory() {
    }

    public static ITuyaSmartCameraP2P<Object> generateTuyaSmartCamera(int sdkProvider) {
        return new standin.cloud.devices.CameraP2P();
    }
}
