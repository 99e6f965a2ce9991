// Stand-in for the cloud SDK's com.tuya.smart.android.ble.api.TyBleScanResponse (not in the first commit):
// told of each device a bluetooth scan hears.
package com.tuya.smart.android.ble.api;

public interface TyBleScanResponse {
    void onResult(ScanDeviceBean bean);
}
