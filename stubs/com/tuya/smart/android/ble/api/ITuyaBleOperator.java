// Stand-in for the cloud SDK's bluetooth scan operator (the type behind TuyaHomeSdk.getBleOperator(), not
// in the first commit): a background scan whose results are delivered to a PendingIntent.
package com.tuya.smart.android.ble.api;

import android.app.PendingIntent;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;

import java.util.List;

public interface ITuyaBleOperator {
    void startScan(List<ScanFilter> filters, ScanSettings settings, PendingIntent callbackIntent);

    void stopScan(PendingIntent callbackIntent);

    /** Scans for devices of the setting's types; each device heard is reported once per scan. */
    void startLeScan(LeScanSetting setting, TyBleScanResponse response);

    void stopLeScan();
}
