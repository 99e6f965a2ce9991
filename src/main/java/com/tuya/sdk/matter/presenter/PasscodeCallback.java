/*
 * First link in the passcode chain, which runs through VendorIdReadCallback, VendorIdCallback and
 * ProductIdCallback. It receives the passcode from the model, checks that the device is discovered
 * and cached, then requests the device's Basic cluster. Vendor and product IDs are then read into
 * that same passcode object before the app sees it. Errors from the model are passed through
 * unchanged, and on success the app callback is reached only through the later callbacks.
 */
package com.tuya.sdk.matter.presenter;

import com.tuya.sdk.matterlib.ClusterManager;
import com.tuya.sdk.matterlib.MatterDeviceCache;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaMatterMultipleFabricDevice;
import com.tuya.smart.sdk.bean.TuyaMatterDeviceBean;

public class PasscodeCallback implements ITuyaDataCallback<ITuyaMatterMultipleFabricDevice.MultipleFabricPasscode> {
    /**
     * This is the caller's callback and may be null. Each later link checks it before use, so
     * results and errors are dropped when it is null.
     */
    public final ITuyaDataCallback<ITuyaMatterMultipleFabricDevice.MultipleFabricPasscode> callback;
    public final TuyaMatterMultipleFabricDevice device;

    public PasscodeCallback(TuyaMatterMultipleFabricDevice tuyaMatterMultipleFabricDevice, ITuyaDataCallback<ITuyaMatterMultipleFabricDevice.MultipleFabricPasscode> callback) {
        this.device = tuyaMatterMultipleFabricDevice;
        this.callback = callback;
    }

    @Override
    public void onSuccess(ITuyaMatterMultipleFabricDevice.MultipleFabricPasscode multipleFabricPasscode) {
        // The checks run in order. A device that is not discovered gives 3027 before the cache is
        // consulted, and a discovered device missing from the cache gives 3028.
        if (TuyaMatterDeviceConnectManager.INSTANCE.isDiscovered(device.devId)) {
            TuyaMatterDeviceBean matterDeviceBean = MatterDeviceCache.getInstance().getMatterDeviceBean(device.devId);
            if (matterDeviceBean != null) {
                // 读取 vendorId 和 productId 填入 passcode
                ClusterManager.INSTANCE.getBasicCluster(matterDeviceBean.getFabricId(), matterDeviceBean.getNodeId(), new VendorIdReadCallback(this, multipleFabricPasscode));
            } else {
                if (callback != null) {
                    callback.onError("3028", "Matter device uninitialized or be removed");
                }
            }
        } else {
            if (callback != null) {
                callback.onError("3027", "The device is not connected to the matter network.");
            }
        }
    }

    @Override
    public void onError(String code, String error) {
        if (callback != null) {
            callback.onError(code, error);
        }
    }

}
