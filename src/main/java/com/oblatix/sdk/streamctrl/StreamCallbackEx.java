package com.oblatix.sdk.streamctrl;

/** What the native stream client reports: data, and messages with a result code (0 = stream started). */
public interface StreamCallbackEx {
    void onDataCallBack(int dataType, byte[] data, int len);

    void onMessageCallBack(int clientHandle, int resultCode);
}
