package com.oblatix.sdk.streamctrl;

/** Receives the stream's data (its type, the bytes and their length). */
public interface EscDataCallback {
    void onData(int dataType, byte[] data, int len);
}
