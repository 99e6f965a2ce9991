/*
 * Declares the steps of adding a Matter device, and the parameter types chain them.
 * checkMatterCodeInvalid turns a setup code into a MatterQRCodeInfoPayload, which the product
 * lookup, discovery, pairing and payload-based commissioning all take. Pairing yields a
 * TuyaMatterDeviceBean, which the two bean-based commissioning calls take. Listeners added through
 * addCommissionListener hear each finished device.
 */
package com.tuya.smart.sdk.api;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.bean.MatterProductInfoBean;
import com.tuya.smart.sdk.bean.MatterQRCodeInfoPayload;
import com.tuya.smart.sdk.bean.TuyaMatterDeviceBean;

/**
 * Adds Matter devices: reads a setup code, looks the product up, discovers, pairs and commissions the
 * device onto the home's fabric.
 */
public interface ITuyaMatterDevActivator {
    /** Told each Matter device commissioned through this activator. */
    interface IDeviceCommissionListener {
        void onCommissionComplete(TuyaMatterDeviceBean deviceBean);
    }

    void addCommissionListener(IDeviceCommissionListener listener);

    void cancelActivator();

    MatterQRCodeInfoPayload checkMatterCodeInvalid(String code);

    /**
     * Product lookup from separate fields; the overload below takes them from a parsed payload.
     */
    void checkTuyaMatterDevice(String productId, String vendorId, int type, String attributes,
                               ITuyaResultCallback<MatterProductInfoBean> callback);

    void checkTuyaMatterDevice(MatterQRCodeInfoPayload payload, ITuyaResultCallback<MatterProductInfoBean> callback);

    void continueCommissioningAfterAttestationFailure(long deviceId, long setupPinCode, boolean isContinue);

    /**
     * Two time limits: an overall timeout and a separate pairTimeout for the pairing step.
     */
    void pairMatterDevice(MatterQRCodeInfoPayload payload, long spaceId, long timeout, long pairTimeout,
                          IMatterDevicePairCallback callback);

    void startCommissionDevice(MatterQRCodeInfoPayload payload, String token, long spaceId, long timeout,
                               long commissionTimeout, ITuyaMatterActivatorCallback callback);

    void startDiscoveryServices(MatterQRCodeInfoPayload payload, long timeout, IDiscoveryServiceListener listener);

    /**
     * The bean-based commissioning calls differ by how the device joins a network: Wi-Fi ssid and
     * password here, a parent device id in the next call.
     */
    void startCommissionDevice(TuyaMatterDeviceBean deviceBean, String token, String ssid, String password,
                               long timeout, ITuyaMatterActivatorCallback callback);

    void startCommissionDevice(TuyaMatterDeviceBean deviceBean, String parentDevId, long timeout,
                               ITuyaMatterActivatorCallback callback);
}
