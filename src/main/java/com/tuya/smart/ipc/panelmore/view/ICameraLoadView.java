package com.tuya.smart.ipc.panelmore.view;

/**
 * A camera page that waits for the camera's answer.
 */
public interface ICameraLoadView {
    void showLoading();

    void hideLoading();
}
