/*
 * Commands a directly connected doorbell's call page accepts: connection progress or failure, the
 * playing video, speaker and talk states, door-lock and slide-to-unlock views, loading and toasts.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.view;

/**
 * The call page of a directly connected doorbell.
 */
public interface IDoorBellDirectCameraView {
    void showCameraInfoConnect(String tip);

    void showCameraInfoFailed();

    void showCameraPlayView(boolean isAccept);

    void showSpeakerOpera(boolean isOpen);

    void showSpeakView(boolean isSuccess);

    void showDoorLock();

    void showSlideUnlockView();

    void showResetSlideUnlockView();

    void showAcceptOpenView();

    void showLoading();

    void hideLoading();

    void showToast(int resId);
}
