package com.tuya.smart.ipc.old.panelmore.func;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.CameraFlipMode;
import com.tuya.smart.camera.ui.old.R;

/**
 * Picture flip as a switch: on turns the picture 180 degrees, off shows it as it is (data point 103).
 */
public class FuncMirror extends DpSwitchFunc {
    public FuncMirror(ITuyaMqttCameraDeviceManager camera) {
        super(camera, "FRAME_DIRECTION", "103", R.string.ipc_basic_picture_flip);
    }

    @Override
    public boolean isOpen() {
        return CameraFlipMode.ROTATE180.getDpValue().equals(String.valueOf(mCamera.getMirrorFlipMode()));
    }

    @Override
    public void setOpen(boolean open) {
        mCamera.setMirrorFlipMode(open ? CameraFlipMode.ROTATE180 : CameraFlipMode.CLOSE);
    }
}
