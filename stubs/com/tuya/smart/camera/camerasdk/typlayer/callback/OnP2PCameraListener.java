// Stand-in for the camera SDK's listener com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener
// (the camera P2P SDK is not served): what a cloud player tells while it plays; the members the app implements.
package com.tuya.smart.camera.camerasdk.typlayer.callback;

import java.nio.ByteBuffer;

public interface OnP2PCameraListener {
    /** A decoded frame (its planes, size, time stamp in s, the stream's length and position). */
    void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height,
                               int size, int size2, long timestamp, long duration, long progress, Object camera);

    void receiveFrameDataForMediaCodec(int frameType, byte[] frameData, int width, int height, byte[] extraData,
                                       boolean isKey, int sessionId);

    void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus);

    void onReceiveAudioBufferData(int sessionId, int sampleRate, int dataWidth, long msTime, long bufData, long bufLength);

    void onReceiveSpeakerEchoData(ByteBuffer pcm, int sampleRate);
}
