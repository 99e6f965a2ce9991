package com.tuya.smart.ipc.camera.doorbellpanel.model;

import java.nio.ByteBuffer;

/**
 * The call panel of a directly connected doorbell: its video connection, live view, two-way talk
 * and sound, and the remote unlock of the door lock bound to it.
 */
public interface IDoorBellDirectCameraPanelModel {
    boolean isInitCamera();

    void connect();

    boolean isConnect();

    void disconnect();

    void generateMonitor(Object renderView);

    void startPlay();

    void stopPlay();

    boolean isPlaying();

    void startTalk();

    boolean isTalking();

    void stopTalk();

    void startPlaySound();

    void stopPlaySound();

    boolean inOnline();

    int getSdkProvider();

    boolean isShare();

    String getDeviceName();

    String getProductId();

    String getUUID();

    String getDevId();

    void onSessionStatusChanged(Object option, int sessionId, int sessionStatus);

    void onReceiveSpeakerEchoData(ByteBuffer pcm, int length);

    void openDoorRequest(String lockId);

    void getBindList();

    boolean isSupportRemoteUnlockRequest();

    void sendRemoteUnlockCloseRequest();

    boolean isSupportRemoteUnlockMonitor();

    boolean isSupportRemoteUnlockBluetooth();

    boolean isSupportRemoteUnlockResult();

    void onResume();

    void onPause();

    void onDestroy();
}
