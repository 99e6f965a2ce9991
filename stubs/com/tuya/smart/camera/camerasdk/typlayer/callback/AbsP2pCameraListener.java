// Stand-in for the camera SDK's listener com.tuya.smart.camera.camerasdk.typlayer.callback.AbsP2pCameraListener
// (the camera P2P SDK is not served): what a player tells while it plays; the members the app overrides.
package com.tuya.smart.camera.camerasdk.typlayer.callback;

public abstract class AbsP2pCameraListener {
    /** A piece of sound played: its format, time stamp, and the position and length of the clip (ms). */
    public void onReceiveAudioBufferData(int nSampleRate, int nChannelNum, int nBitWidth, long nTimeStamp, long progress, long duration) {
    }
}
