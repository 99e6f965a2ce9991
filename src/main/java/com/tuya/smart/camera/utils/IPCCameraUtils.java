package com.tuya.smart.camera.utils;

import java.io.File;

/**
 * Where a camera's snapshots and recordings are kept: the album folder "Camera/<devId>" of the app.
 */
public final class IPCCameraUtils {
    private IPCCameraUtils() {
    }

    public static String recordPath(String devId) {
        File folder = new File(AppUtils.getContext().getFilesDir(), "Camera/" + devId);
        folder.mkdirs();
        return folder.getPath() + File.separator;
    }
}
