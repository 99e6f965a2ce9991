package com.tuya.smart.activator.bluescan.api;

import com.tuya.smart.android.ble.api.ScanType;
import com.tuya.smart.api.service.MicroService;

import java.util.List;

/** Scans for nearby Bluetooth devices of the given types (TyBlueScanDeviceManager uses it). */
public abstract class TyBlueScanService extends MicroService {
    public abstract void startBlueScan(List<ScanType> scanTypes, OnScanCallback callback);

    public abstract void startBlueScan(List<ScanType> scanTypes, long timeOut, OnScanCallback callback);

    public abstract void stopBlueScan(OnScanCallback callback);
}
