/*
 * Keeps one shared store of devices found by a BLE-Wi-Fi scan and starts and stops that scan.
 * startBleWifScan empties the store, then starts the scan only when Bluetooth is supported and
 * enabled and fine-location permission is granted. Found devices arrive through mOnScanCallback,
 * which adds each UUID once. Callers read results with getScanList or isHasScanned and end the
 * scan with stopBlueScan, which does nothing unless a start has set isBlueStarting.
 */
package com.tuya.smart.activator.ui.body.manager;

import android.Manifest;

import androidx.annotation.NonNull;

import com.tuya.smart.activator.bluescan.api.OnScanCallback;
import com.tuya.smart.activator.bluescan.api.TyBlueScanDeviceManager;
import com.tuya.smart.activator.bluescan.api.bean.TyDiscoverDeviceData;
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext;
import com.tuya.smart.activator.ui.kit.utils.BluetoothUtils;
import com.tuya.smart.activator.ui.kit.utils.PermissionUtil;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TyBlueScanManager {

    /**
     * UUID set used to drop repeat reports; each entry has the UUID as both key and value.
     */
    public Map<String, String> scanCacheMap = new HashMap<>();
    public List<TyDiscoverDeviceData> scanList = new ArrayList<>();
    /**
     * Timeout handed to startBLEWIFIScan: 120 * 1000 = 120000.
     */
    public static final Long BLUE_SCAN_TIMEOUT = 120 * 1000L;
    public boolean isBlueStarting;

    public OnScanCallback mOnScanCallback = new OnScanCallback() {
        @Override
        public void deviceFound(@NonNull TyDiscoverDeviceData data) {
            // A device reported again with the same UUID is added to scanList only the first time.
            if (!scanCacheMap.containsKey(data.getUuid())) {
                scanCacheMap.put(data.getUuid(), data.getUuid());
                scanList.add(data);
            }

        }

    };


    public static TyBlueScanManager getInstance() {
        return TyBlueScanManager.SingletonClassInstance.instance;
    }

    public static class SingletonClassInstance {
        public static final TyBlueScanManager instance = new TyBlueScanManager();
    }

    private TyBlueScanManager() {
    }

    private synchronized void clearCache(){
        scanCacheMap.clear();
        scanList.clear();
    }

    public List<TyDiscoverDeviceData> getScanList(){
        return scanList;
    }

    public boolean isHasScanned(){
        return !scanList.isEmpty();
    }
    public void startBleWifScan() {
        // The cache is cleared before the checks, so a start that returns early still leaves
        // getScanList empty and isHasScanned false.
        clearCache();
        if (!ActivatorContext.INSTANCE.isSupportBluetooth() || !BluetoothUtils.isBluetoothEnabled()) {
            return;
        }

        if (!PermissionUtil.checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION, TuyaSdk.getApplication())) {
            return;
        }

        // Set before the SDK call so that stopBlueScan knows there is a scan to stop; an early
        // return leaves it unchanged.
        isBlueStarting = true;
        TyBlueScanDeviceManager.getInstance().startBLEWIFIScan(BLUE_SCAN_TIMEOUT, mOnScanCallback);
    }

    public void stopBlueScan() {
        if (isBlueStarting) {
            isBlueStarting = false;
            TyBlueScanDeviceManager.getInstance().stopBlueScan(mOnScanCallback);
        }
    }

}
