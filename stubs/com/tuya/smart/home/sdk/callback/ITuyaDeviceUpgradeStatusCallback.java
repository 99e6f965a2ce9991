// Stand-in for the cloud SDK type com.tuya.smart.home.sdk.callback.ITuyaDeviceUpgradeStatusCallback (not in the first commit).
package com.tuya.smart.home.sdk.callback;

public interface ITuyaDeviceUpgradeStatusCallback {
    void onDeviceUpgradeStatus(String devId, int status);
}
