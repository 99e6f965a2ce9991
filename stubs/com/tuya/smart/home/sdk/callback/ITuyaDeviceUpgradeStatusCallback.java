// Stand-in for the cloud SDK type com.tuya.smart.home.sdk.callback.ITuyaDeviceUpgradeStatusCallback (not in the first commit); called members only.
package com.tuya.smart.home.sdk.callback;

public interface ITuyaDeviceUpgradeStatusCallback {
}
