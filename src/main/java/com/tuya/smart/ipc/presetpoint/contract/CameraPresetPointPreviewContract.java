/*
 * Splits the preset point live view into two parts. The view only reports loading, live, error and
 * offline states. The model owns the camera connection, playback, pan-tilt, zoom, sleep and point
 * storage.
 */
package com.tuya.smart.ipc.presetpoint.contract;

import com.tuya.smart.camera.devicecontrol.mode.CameraFocus;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;

/**
 * The live view where a preset point is saved: the camera's video, its pan-tilt head and zoom.
 */
public interface CameraPresetPointPreviewContract {

    interface ICameraPresetPointPreviewView {
        void showVideoLoading(int state, int resId);

        void showCameraLiveUI();

        void errorCameraLiveUI(int tipResId, int buttonResId);

        void errorMonitorUI(int tipResId, int buttonResId);

        void noDeviceOnline();
    }

    interface ICameraPresetPointPreviewModel {
        void setPresetSet(String name);

        /**
         * Takes the point id that the preview page received in its extras.
         */
        void rotatePoint(String data);

        void setFocus(CameraFocus focus);

        boolean isSupportStopFocus();

        void stopFocus();

        boolean isSupportFocus();

        /**
         * The preview page passes its image view here.
         */
        void generateMonitor(Object videoLayout);

        boolean isInitCamera();

        void connect();

        void disconnect();

        boolean isConnect();

        void startPlay();

        void stopPlay();

        boolean isDeviceSleep();

        void enableDeviceSleep(boolean isOpen);

        void startPtz(PTZDirection direction);

        void stopPtz();

        boolean isSupportPTZ();

        int supportPtzDirection();

        int getSdkProvider();

        boolean inOnline();

        boolean isShare();

        /**
         * Lifecycle calls that the preview page forwards from its own onResume, onPause and
         * onDestroy.
         */
        void onResume();

        void onPause();

        void onDestroy();
    }
}
