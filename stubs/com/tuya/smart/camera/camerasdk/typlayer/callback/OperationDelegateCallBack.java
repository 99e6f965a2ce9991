// Stand-in for the camera SDK's callback type com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack
// (the camera P2P SDK is not served): the answer of one operation on a camera's video connection.
package com.tuya.smart.camera.camerasdk.typlayer.callback;

public interface OperationDelegateCallBack {
    void onSuccess(int sessionId, int requestId, String data);

    void onFailure(int sessionId, int requestId, int errCode);
}
