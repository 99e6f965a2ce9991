// Stand-in for the camera SDK's helper com.tuya.smart.camera.ipccamerasdk.utils.CameraConstant (the camera P2P SDK
// is not served): which camera SDK serves a device, read off its skills; the member the app calls.
package com.tuya.smart.camera.ipccamerasdk.utils;

import java.util.Map;

public final class CameraConstant {
    private CameraConstant() {
    }

    /** The device's "p2pType" skill, 0 when it has none (as the app's BaseCameraModel reads it). */
    public static int getsdkProvider(Map<String, Object> skills) {
        Object type = skills == null ? null : skills.get("p2pType");
        return type instanceof Number ? ((Number) type).intValue() : 0;
    }
}
