// Stand-in for the cloud SDK type com.tuya.smart.sdk.api.ITuyaActivator (not in the first commit): one
// running device activation (EZ, AP, QR, gateway, sub-device ...), served by standin.devices.Radio.
package com.tuya.smart.sdk.api;

public interface ITuyaActivator {
    void start();

    void stop();

    void onDestroy();
}
