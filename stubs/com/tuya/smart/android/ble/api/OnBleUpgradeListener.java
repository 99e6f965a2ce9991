// Stand-in for the cloud SDK type com.tuya.smart.android.ble.api.OnBleUpgradeListener (not in the first
// commit): told how a bluetooth device's firmware upgrade goes.
package com.tuya.smart.android.ble.api;

public interface OnBleUpgradeListener {
    void onUpgrade(int progress);

    void onSuccess();

    void onFail(String code, String msg);
}
