/*
 * Sends every scan request to one BlueScanManager created with the service. When the caller gives
 * no timeout, the manager's default timeout is used.
 */
package com.tuya.smart.activator.bluescan;

import com.tuya.smart.activator.bluescan.api.OnScanCallback;
import com.tuya.smart.activator.bluescan.api.TyBlueScanService;
import com.tuya.smart.android.ble.api.ScanType;

import java.util.List;

/** The Bluetooth scan as a service (TyBlueScanDeviceManager finds it): one BlueScanManager runs the scan. */
public class TyBlueScanServiceImpl extends TyBlueScanService {
    private final BlueScanManager manager = BlueScanManager.init();

    @Override
    public void startBlueScan(List<ScanType> scanTypes, OnScanCallback callback) {
        manager.startBlueScan(scanTypes, BlueScanManager.DEFAULT_TIMEOUT, callback);
    }

    @Override
    public void startBlueScan(List<ScanType> scanTypes, long timeOut, OnScanCallback callback) {
        manager.startBlueScan(scanTypes, timeOut, callback);
    }

    @Override
    public void stopBlueScan(OnScanCallback callback) {
        // A stop request is ignored unless its callback is the same object the manager currently
        // holds, so one caller cannot end another caller's scan.
        if (manager.mScanCallback == callback) {
            manager.stopBlueScan();
        }
    }
}
