package com.tuya.smart.ipc.old.panelmore.func;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;

/**
 * A function over one of the camera's data points: the camera has it when it reports that point.
 */
public abstract class DpFunc implements ICameraFunc {
    public final ITuyaMqttCameraDeviceManager mCamera;
    public final String mId;
    public final String mDpId;
    public final int mNameResId;

    public DpFunc(ITuyaMqttCameraDeviceManager camera, String id, String dpId, int nameResId) {
        mCamera = camera;
        mId = id;
        mDpId = dpId;
        mNameResId = nameResId;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public boolean isSupport() {
        return mCamera != null && mCamera.isSupportDp(mDpId);
    }
}
