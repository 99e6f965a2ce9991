/*
 * Commands a doorbell camera panel screen accepts from whoever drives it: loading and preview
 * states, an offline notice, the title, battery and Wi-Fi readouts, quality and button states, the
 * recording timer, full-screen and toolbar toggles, the wake-up layout, firmware upgrade info and
 * toasts. Only isScreenOperatorVisible returns a value; every other member is a command.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.view;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;

/**
 * A doorbell's camera panel.
 */
public interface IDoorBellCameraView {
    void startVideoLoading(int type, String tip);

    void showPreviewUI();

    void showNoPreviewUI(String tip);

    void noDeviceOnline();

    void updateTitle(String name);

    void showElectricView(int textResId, String value, int drawableResId);

    void hideElectricView();

    void updateWifiSignal(String signal);

    void updateMonitorQualityBt(boolean isHd);

    void setBtTalkbackStatus(int status);

    void setBtMuteStatus(int status);

    void startRecordRefresh();

    void stopRecordRefresh();

    void updateRecordTime(String time);

    void screenToolBarShow(boolean show);

    boolean isScreenOperatorVisible();

    void fullScreen();

    void portraitScreen();

    void showWirelessWake();

    void enableWirlessAwakeSucc();

    void removeWakeUpLayout();

    void versionCheckSuccCallback(UpgradeInfoBean info);

    void hideLoading();

    void showToast(int resId);

    void showToast(String text);
}
