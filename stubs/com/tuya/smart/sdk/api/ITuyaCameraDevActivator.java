// Stand-in for the cloud SDK type com.tuya.smart.sdk.api.ITuyaCameraDevActivator (not in the first commit):
// a camera activation: the app shows a QR code (Wi-Fi and token) that the camera reads.
package com.tuya.smart.sdk.api;

public interface ITuyaCameraDevActivator {
    void createQRCode();

    void start();

    void stop();

    void onDestroy();
}
