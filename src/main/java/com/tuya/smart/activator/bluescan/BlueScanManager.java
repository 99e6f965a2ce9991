/*
 * Runs a BLE scan through the home SDK's BLE operator and reports each newly seen device to an
 * OnScanCallback, together with its product name and icon. startBlueScan stores the scan types and
 * the callback. Each scan result is checked by id against mDiscoverDeviceList, and only a new id
 * gets a product-info request. Success and failure of that request both end in addNewDevice, which
 * wraps the device as TyDiscoverDeviceData and calls deviceFound. stopBlueScan stops the SDK scan
 * and clears the seen list, so a later scan reports the same devices again.
 */
package com.tuya.smart.activator.bluescan;

import com.tuya.smart.activator.bluescan.api.OnScanCallback;
import com.tuya.smart.activator.bluescan.api.bean.TyDiscoverDeviceData;
import com.tuya.smart.activator.bluescan.bean.TyNewProductInfo;
import com.tuya.smart.android.ble.api.LeScanSetting;
import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.android.ble.api.ScanType;
import com.tuya.smart.android.ble.api.TyBleScanResponse;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.ArrayList;
import java.util.List;

public class BlueScanManager {
    public static final String TAG = "BlueScanManager";

    /**
     * Lower bound for the scan timeout in milliseconds (60 s); shorter requested times are raised
     * to this value.
     */
    public static final int DEFAULT_TIMEOUT = 60 * 1000;

    public List<ScanDeviceBean> mDiscoverDeviceList = new ArrayList<>();

    public List<ScanType> mScanTypeList = new ArrayList<>();

    public OnScanCallback mScanCallback;

    public BlueScanBusiness mBlueScanBusiness = new BlueScanBusiness();

    public static BlueScanManager init() {
        return new BlueScanManager();
    }

    public BlueScanManager() {

    }

    public void startBlueScan(final List<ScanType> scanTypeList, long time, OnScanCallback onScanCallback) {
        // A null or empty type list starts no scan and leaves the earlier types and callback in
        // place.
        if (scanTypeList == null || scanTypeList.isEmpty()) {
            return;
        }

        // mScanTypeList must be set before buildLeScanConfig runs, because that method reads it to
        // add the scan types.
        mScanTypeList = scanTypeList;
        mScanCallback = onScanCallback;
        TuyaHomeSdk.getBleOperator().startLeScan(buildLeScanConfig(time), new TyBleScanResponse() {
            @Override
            public void onResult(ScanDeviceBean bean) {
                // Only the first result for a device id triggers a product lookup; repeats are
                // dropped until stopBlueScan clears the list.
                if (!isInListNow(bean)) {
                    mDiscoverDeviceList.add(bean);

                    getProductInfo(bean);
                }
            }
        });
    }

    public void stopBlueScan() {
        TuyaHomeSdk.getBleOperator().stopLeScan();

        if (mDiscoverDeviceList != null) {
            mDiscoverDeviceList.clear();
        }
    }

    private void getProductInfo(final ScanDeviceBean deviceBean) {
        mBlueScanBusiness.getProductInfo(deviceBean, new Business.ResultListener<TyNewProductInfo>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, TyNewProductInfo data, String error) {
                // 获取产品信息失败，依然添加设备，icon 和 name 为空
                addNewDevice(deviceBean, "", "");
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, TyNewProductInfo data, String error) {
                if (data != null) {
                    addNewDevice(deviceBean, data.getName(), data.getIcon());
                } else {
                    // A successful response with no data is handled like a failure: the device is
                    // still reported, with an empty name and icon.
                    addNewDevice(deviceBean, "", "");
                }
            }
        });
    }

    /**
     * synchronized serializes the deviceFound calls made through this manager.
     */
    private synchronized void addNewDevice(ScanDeviceBean deviceBean, String name, String icon) {
        // 通知回调发现新设备
        TyDiscoverDeviceData data = new TyDiscoverDeviceData(deviceBean, name, icon);
        mScanCallback.deviceFound(data);
    }

    private boolean isInListNow(ScanDeviceBean bean) {
        if (mDiscoverDeviceList == null || mDiscoverDeviceList.isEmpty()) {
            return false;
        }

        for (ScanDeviceBean deviceBean : mDiscoverDeviceList) {
            // Match is by getId equality, found by a linear pass over every device seen so far.
            if (deviceBean.getId().equals(bean.getId())) {
                return true;
            }
        }

        return false;
    }

    private LeScanSetting buildLeScanConfig(long time) {
        LeScanSetting.Builder builder = new LeScanSetting.Builder();
        builder.setRepeatFilter(true);
        // Example: a time of 30000 becomes 60000, and a time of 90000 stays 90000.
        builder.setTimeout(time < DEFAULT_TIMEOUT ? DEFAULT_TIMEOUT : time);

        for (ScanType type : mScanTypeList) {
            builder.addScanType(type);
        }

        return builder.build();
    }
}
