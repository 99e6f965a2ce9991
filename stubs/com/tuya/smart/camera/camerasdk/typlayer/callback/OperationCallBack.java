// Stand-in for the camera SDK's callback type com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack
// (the camera P2P SDK is not served): the answer of one operation of the SDK's players, with the camera it concerns.
package com.tuya.smart.camera.camerasdk.typlayer.callback;

public interface OperationCallBack {
    void onSuccess(int sessionId, int requestId, String data, Object camera);

    void onFailure(int sessionId, int requestId, int errCode, Object camera);
}
