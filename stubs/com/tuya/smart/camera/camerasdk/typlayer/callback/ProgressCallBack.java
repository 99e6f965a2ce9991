// Stand-in for the camera SDK's callback type com.tuya.smart.camera.camerasdk.typlayer.callback.ProgressCallBack
// (the camera P2P SDK is not served): the progress (percent) of a running operation such as a download.
package com.tuya.smart.camera.camerasdk.typlayer.callback;

public interface ProgressCallBack {
    void onProgress(int sessionId, int requestId, int progress, Object camera);
}
