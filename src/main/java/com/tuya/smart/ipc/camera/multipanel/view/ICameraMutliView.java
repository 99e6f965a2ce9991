/*
 * Declares what a presenter can ask of the multi-camera panel: initial data, title, grid selection
 * by old and new position, the preview tab, operation buttons, sleep, mute, talk, recording state,
 * snapshot result and toasts.
 */
package com.tuya.smart.ipc.camera.multipanel.view;

/**
 * The multi-camera panel.
 */
public interface ICameraMutliView {
    void initDataSuccess();

    void updateTitleName(String name);

    void updateMutliCameraGridViewByItem(int lastPosition, int position);

    void updateTabLayout(boolean isPreview);

    void isEnabledPreViewTab(boolean enabled);

    void resetOperationView();

    void sleepStatus(int position);

    void muteView(int mute);

    void muteView();

    void talkOver();

    void startRecordRefresh();

    void stopRecordRefresh();

    void otherControllerBtnEableByRecordState(boolean enabled);

    void showSnapShotView(String path, String tip);

    void showToast(int resId);
}
