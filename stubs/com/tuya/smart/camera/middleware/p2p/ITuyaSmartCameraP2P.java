// Stand-in for the camera SDK's type com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P (the camera P2P SDK
// is not served): one camera's video connection (connect, live preview into a view), the members the app calls.
package com.tuya.smart.camera.middleware.p2p;

import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;

public interface ITuyaSmartCameraP2P<T> {
    void connect(String devId, OperationDelegateCallBack callBack);

    void disconnect(OperationDelegateCallBack callBack);

    boolean isConnecting();

    void generateCameraView(T view);

    void startPreview(int clarity, OperationDelegateCallBack callBack);

    void stopPreview(OperationDelegateCallBack callBack);

    // ipcpanels (wave 6): preview at the current quality, two-way talk, the stream's sound
    void startPreview(OperationDelegateCallBack callBack);

    void startAudioTalk(OperationDelegateCallBack callBack);

    void stopAudioTalk(OperationDelegateCallBack callBack);

    /** mute 1 silences the stream, 0 plays its sound; the answer's data is the new value. */
    void setMute(com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P.PLAYMODE playMode, int mute, OperationDelegateCallBack callBack);

    // ipcpanels (wave 6): a picture of the live view and a local recording, saved into the folder given
    void snapshot(String folder, android.content.Context context, OperationDelegateCallBack callBack);

    void startRecordLocalMp4(String folder, android.content.Context context, OperationDelegateCallBack callBack);

    void stopRecordLocalMp4(OperationDelegateCallBack callBack);
}
