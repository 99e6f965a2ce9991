/*
 * Declares what a doorbell camera panel asks of its model: device identity and sharing, the video
 * connection and live view, clarity, talk and mute, recording and its elapsed time, battery, Wi-Fi
 * signal and waking a sleeping doorbell. Queries such as getVideoClarity, getMuteValue and
 * requestWifiSignal return void, so their results reach the caller outside this interface. The
 * lifecycle calls onResume, onPause and onDestroy let the owning screen pass its own state changes
 * on to the model.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.model;

/**
 * A doorbell's camera panel: its video connection and live view, quality, talk, sound, recording
 * time, battery, Wi-Fi signal and the wake-up of a sleeping doorbell.
 */
public interface IDoorBellCameraPanelModel {
    String getProductId();

    String getDevId();

    String getDeviceName();

    boolean isShare();

    boolean inOnline();

    boolean isInitCamera();

    int getSdkProvider();

    int getsdkProvider();

    void generateCameraView(Object view);

    boolean isConnect();

    void connectIPC();

    void disconnectIPC();

    void playMonitor();

    void stopPlayMonitor();

    void setVideoClarity();

    void getVideoClarity();

    int getVideoNum();

    boolean isTalkBacking();

    void startTalkBack();

    void stopTalkBack();

    int callMode();

    boolean isMuting();

    void mute();

    void getMuteValue();

    void setUnMuteValue();

    boolean isRecording();

    void stopVideoRecord(int mode);

    void stopRecordTime();

    void addRecordTimeCount();

    String getCurrentRecordTime();

    boolean isSupportElectric();

    Object getElectricValue();

    int getElectricModelValue();

    void requestWifiSignal();

    boolean isSupportWirelessWake();

    boolean isWirelessWake();

    void enableWirelessWake();

    void onResume();

    void onPause();

    void onDestroy();
}
