/*
 * Callbacks through which the access-point presenter drives the page: loading, the sync-time
 * prompt, mode on or off or unknown, and the outcome of each switch.
 */
package com.tuya.smart.ipc.ap.view;

/**
 * The camera's access-point page.
 */
public interface ICameraAPView {
    void showLoading();

    void hideLoading();

    void showAPSyncTimeDialog(String ssid, String pwd);

    void showDeviceAPModel();

    void showDeviceUnAPModel(String ssid);

    void showUnDeviceStatus();

    void showStartDeviceAPModelSuccess();

    void showStartDeviceAPModelFail();

    void showStopDeviceAPModelSuccess();

    void showStopDeviceAPModelFail();
}
