// Stand-in for the BLE SDK's com.tuya.smart.android.ble.api.OnDataLocalProcessingListener (not in the
// first commit): the app's filter of data points a BLE device reports, before they are handled.
package com.tuya.smart.android.ble.api;

public interface OnDataLocalProcessingListener {
    String filterLocalProcessingData(String productId, String dpsStr);

    boolean isBigDataLocalProcess(String dpsStr);
}
