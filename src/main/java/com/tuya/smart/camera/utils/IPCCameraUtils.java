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

    /** The folder of the last picture the live view kept of a camera (its "tuya_camera.png"), not in the album. */
    public static String silenceSnapshotPath(String devId) {
        File folder = new File(AppUtils.getContext().getCacheDir(), "CameraSnapshot/" + devId);
        folder.mkdirs();
        return folder.getPath() + File.separator;
    }

    // ipccloud (wave 6b): the album folder of a cloud playback's snapshots (the same "Camera/<devId>" folder)
    public static String recordSnapshotPath(String devId) {
        return recordPath(devId);
    }
}
