package com.oblatix.sdk.streamctrl;

/** Receives the stream controller's error codes. */
public interface EscMessageCallback {
    void onMessage(int code, Object extra);
}
